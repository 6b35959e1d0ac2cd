// Stand-in for net.minecraft.world.level.BlockGetter: only what Atomix uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

// Read access to blocks and block entities, with the world's height limits.
public interface BlockGetter {
    // getBlockState
    BlockState m_8055_(BlockPos pos);

    // getBlockEntity
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    // getMinBuildHeight (lowest y that holds blocks)
    int m_141937_();

    // getMaxBuildHeight (first y above the world)
    int m_151558_();

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }
}
