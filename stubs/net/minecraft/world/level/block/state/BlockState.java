// Stand-in for net.minecraft.world.level.block.state.BlockState: only what Atomix uses.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Writes a state as a Name tag plus a Properties tag of value names, and load reads it back
 * through the Forge block registry: an unknown block gives air, and a property that is missing or
 * fails to parse keeps the block's default value.
 */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** Plain: {Name: "ns:id", Properties: {name: value}}, for saving worlds. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(m_60734_());
        tag.m_128359_("Name", id == null ? "minecraft:air" : id.toString());
        if (!getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : getValues().entrySet()) {
                props.m_128359_(e.getKey().m_61708_(), name(e.getKey(), e.getValue()));
            }
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** Plain: reads what save() wrote; unknown blocks give air, unknown values keep the default. */
    public static BlockState load(CompoundTag tag) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> property : state.m_61147_()) {
            if (props.m_128441_(property.m_61708_())) {
                state = with(state, property, props.m_128461_(property.m_61708_()));
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.valueName((T) value);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String text) {
        Optional<T> value = property.parseValue(text);
        return value.isPresent() ? state.m_61124_(property, value.get()) : state;
    }
}
