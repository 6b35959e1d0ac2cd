// Stand-in for net.minecraft.world.item.Item: only what Atomix uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Item {
    // Block -> its item; BlockItem's constructor fills it.
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    // Item tags: tag id -> members. Vanilla defaults (Items fills them) plus what the host binds.
    static final Map<ResourceLocation, Set<Item>> DEFAULT_TAGS = new HashMap<>();
    public static final Map<ResourceLocation, Set<Item>> TAGS = new HashMap<>();

    private final int maxStackSize;
    private final Holder.Reference<Item> holder;
    @Nullable
    private String descriptionId;
    @Nullable
    private IClientItemExtensions clientExtensions;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.holder = new Holder.Reference<>(this, tag -> isInTag(this, tagId(tag)));
    }

    /** Replaces the datapack tags; the vanilla defaults stay. */
    public static void bindTags(Map<ResourceLocation, Set<Item>> tags) {
        TAGS.clear();
        DEFAULT_TAGS.forEach((id, items) -> TAGS.put(id, new HashSet<>(items)));
        tags.forEach((id, items) -> TAGS.computeIfAbsent(id, k -> new HashSet<>()).addAll(items));
    }

    /** Plain: the coded vanilla members of a tag (vanilla's own tag data in the game). */
    public static Set<Item> defaultTag(ResourceLocation tagId) {
        return DEFAULT_TAGS.getOrDefault(tagId, Set.of());
    }

    static void addDefaultTag(ResourceLocation tagId, Item item) {
        DEFAULT_TAGS.computeIfAbsent(tagId, k -> new HashSet<>()).add(item);
        TAGS.computeIfAbsent(tagId, k -> new HashSet<>()).add(item);
    }

    // The id of a tag key (TagKey is a record of registry and location).
    static ResourceLocation tagId(TagKey<?> tag) {
        return tag.location();
    }

    static boolean isInTag(Item item, ResourceLocation tagId) {
        Set<Item> members = TAGS.get(tagId);
        return members != null && members.contains(item);
    }

    // byBlock: the item registered for the block, or air.
    public static Item m_41439_(Block block) {
        Item item = BY_BLOCK.get(block);
        return item == null ? Items.f_41852_ : item;
    }

    // builtInRegistryHolder
    public Holder.Reference<Item> m_204114_() {
        return holder;
    }

    // getMaxStackSize
    public int m_41459_() {
        return maxStackSize;
    }

    // getDescriptionId: item.<namespace>.<path>
    public String m_5524_() {
        return itemDescriptionId();
    }

    final String itemDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            if (id == null) {
                return "item.unregistered";
            }
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    // getDescriptionId(ItemStack)
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    // getName(ItemStack)
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    // appendHoverText
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // useOn
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    // use
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // Forge hook: the item hands its client extensions to the consumer.
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** The client extensions this item gave through initializeClient (asked once), or DEFAULT. */
    public IClientItemExtensions getClientExtensions() {
        if (clientExtensions == null) {
            IClientItemExtensions[] given = new IClientItemExtensions[1];
            initializeClient(extensions -> given[0] = extensions);
            clientExtensions = given[0] == null ? IClientItemExtensions.DEFAULT : given[0];
        }
        return clientExtensions;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;

        // stacksTo
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
