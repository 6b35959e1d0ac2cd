// Stand-in for net.minecraftforge.common.IPlantable: only what Atomix uses.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** A plant that stands on a soil block. */
public interface IPlantable {
    /** Forge: the state of this plant placed at pos. */
    BlockState getPlant(BlockGetter level, BlockPos pos);

    /** Plain: whether this plant may stand on the soil (the block at soilPos). */
    boolean mayPlaceOn(BlockState soil, BlockGetter level, BlockPos soilPos);
}
