// Stand-in for net.minecraft.world.level.LevelReader: only what Atomix uses.
package net.minecraft.world.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockAndTintGetter {
    // getChunk(x, z, status, require): a loaded chunk; with require false, null when not loaded.
    @Nullable
    ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean require);

    // isClientSide
    boolean m_5776_();
}
