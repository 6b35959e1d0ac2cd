// Stand-in for net.minecraft.world.level.block.CactusBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.IPlantable;

/** Cactus: age 0 to 15; stands on sand, red sand or another cactus. */
public class CactusBlock extends Block implements IPlantable {
    public CactusBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(BlockStateProperties.AGE_15, 0));
    }

    @Override
    public boolean mayPlaceOn(BlockState soil, BlockGetter level, BlockPos soilPos) {
        return soil.m_60713_(Blocks.f_49992_) || soil.m_60713_(Blocks.f_49993_) || soil.m_60713_(this);
    }

    @Override
    public BlockState getPlant(BlockGetter level, BlockPos pos) {
        return m_49966_();
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block below is checked here, unlike the game, where a cactus also cannot stay
        // if any horizontal neighbour is solid or lava.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).canSustainPlant(level, below, net.minecraft.core.Direction.UP, this);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.AGE_15);
    }
}
