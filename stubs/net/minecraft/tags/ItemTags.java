// Stand-in for net.minecraft.tags.ItemTags: the item tag keys Atomix names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** SAPLINGS: minecraft:saplings */
    public static final TagKey<Item> f_13180_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "saplings"));

    private ItemTags() {
    }
}
