// Stand-in for net.minecraft.world.level.chunk.ChunkAccess: only what Atomix uses.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

// One 16x16 column of the world: its block states (air where none is stored) and block entities.
public abstract class ChunkAccess {
    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    protected ChunkAccess(int chunkX, int chunkZ) {
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    // Stores the state and returns the one it replaced. Air is not stored.
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockPos key = pos.m_7949_();
        BlockState old = state.m_60795_() ? states.remove(key) : states.put(key, state);
        return old != null ? old : Blocks.f_50016_.m_49966_();
    }

    // Positions holding a block other than air, in the order they were first set.
    public Map<BlockPos, BlockState> getBlockStates() {
        return Collections.unmodifiableMap(states);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.m_58899_().m_7949_(), blockEntity);
    }

    @Nullable
    public BlockEntity removeBlockEntity(BlockPos pos) {
        return blockEntities.remove(pos);
    }
}
