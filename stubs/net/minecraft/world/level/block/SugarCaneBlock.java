// Stand-in for net.minecraft.world.level.block.SugarCaneBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.IPlantable;

/**
 * Sugar cane: age 0 to 15. Stands on sugar cane, or on a dirt-like block, sand or red sand that
 * has water right beside it.
 */
public class SugarCaneBlock extends Block implements IPlantable {
    public SugarCaneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(BlockStateProperties.AGE_15, 0));
    }

    @Override
    public boolean mayPlaceOn(BlockState soil, BlockGetter level, BlockPos soilPos) {
        if (soil.m_60713_(this)) {
            return true;
        }
        if (!Blocks.isDirt(soil) && !soil.m_60713_(Blocks.f_49992_) && !soil.m_60713_(Blocks.f_49993_)) {
            return false;
        }
        for (Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // Only a plain water block counts in this stub; in the game, a neighbour holding water
            // (such as a waterlogged block) or frosted ice also lets cane stand.
            if (level.m_8055_(soilPos.m_121945_(side)).m_60713_(Blocks.WATER)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BlockState getPlant(BlockGetter level, BlockPos pos) {
        return m_49966_();
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).canSustainPlant(level, below, Direction.UP, this);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.AGE_15);
    }
}
