// Stand-in for net.minecraft.world.level.block.CropBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A farmland crop with an "age" from 0 to its max age (7 for wheat, carrots and potatoes). */
public class CropBlock extends BushBlock implements BonemealableBlock {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(getAgeProperty(), 0));
    }

    /** Plain (getAgeProperty). */
    public IntegerProperty getAgeProperty() {
        return BlockStateProperties.AGE_7;
    }

    /** Plain (getMaxAge). */
    public int getMaxAge() {
        return getAgeProperty().getMax();
    }

    /** Plain (isMaxAge). */
    public boolean isMaxAge(BlockState state) {
        return state.m_61143_(getAgeProperty()) >= getMaxAge();
    }

    @Override
    public boolean mayPlaceOn(BlockState soil, BlockGetter level, BlockPos soilPos) {
        return soil.m_60713_(Blocks.f_50093_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(getAgeProperty());
    }
}
