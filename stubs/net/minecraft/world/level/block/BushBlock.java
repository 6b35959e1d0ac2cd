// Stand-in for net.minecraft.world.level.block.BushBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IPlantable;

/** A small plant standing on a soil block; by default dirt-like blocks and farmland. */
public class BushBlock extends Block implements IPlantable {
    public BushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean mayPlaceOn(BlockState soil, BlockGetter level, BlockPos soilPos) {
        return Blocks.isDirt(soil) || soil.m_60713_(Blocks.f_50093_);
    }

    @Override
    public BlockState getPlant(BlockGetter level, BlockPos pos) {
        return m_49966_();
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState soil = level.m_8055_(below);
        return soil.canSustainPlant(level, below, net.minecraft.core.Direction.UP, this);
    }
}
