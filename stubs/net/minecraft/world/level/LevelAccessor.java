// Stand-in for net.minecraft.world.level.LevelAccessor: only what Atomix uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// A level that can also be written to.
public interface LevelAccessor extends LevelReader {
    // setBlock(pos, state, flags): see Level for the flags.
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    // getGameTime
    long m_46467_();
}
