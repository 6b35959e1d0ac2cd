// Stand-in for net.minecraft.world.level.Level: only what Atomix uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * One world: blocks kept per chunk column, block entities, entities, game time and a seeded random.
 * Sounds, particles and explosions are only recorded in public lists, so a run can read them.
 *
 * setBlock flags: 1 neighbours get neighborChanged, 2 send the change to clients, 4 (client) no
 * re-render, 16 no neighbour shape updates, 32 shape updates that turn a block into air do not drop,
 * 64 moved by a piston.
 */
public abstract class Level implements LevelAccessor {
    public static final int MIN_BUILD_HEIGHT = -64;
    public static final int MAX_BUILD_HEIGHT = 320;
    // How deep neighbour shape updates may cascade.
    private static final int MAX_UPDATE_DEPTH = 512;
    // Shape updates go to the neighbours in this order.
    private static final Direction[] UPDATE_SHAPE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    // isClientSide
    public final boolean f_46443_;
    // random: seeded from the system property atomix.seed (default 0), so runs repeat.
    public final RandomSource f_46441_;

    private final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected long gameTime;

    public final List<Entity> entities = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();
    public final List<ExplosionRecord> explosions = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.create(Long.getLong("atomix.seed", 0L));
    }

    // isClientSide
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    // getServer: the server this level runs in; null on the client.
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    // getGameTime
    @Override
    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public int m_141937_() {
        return MIN_BUILD_HEIGHT;
    }

    @Override
    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    // ---- chunks ----

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    @Override
    @Nullable
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean require) {
        LevelChunk chunk = chunks.get(chunkKey(chunkX, chunkZ));
        if (chunk == null && require) {
            chunk = loadChunk(chunkX, chunkZ);
        }
        return chunk;
    }

    @Nullable
    public LevelChunk getLoadedChunk(BlockPos pos) {
        return chunks.get(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    // A chunk is loaded the first time a block is written into it (or it is required).
    public LevelChunk loadChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkKey(chunkX, chunkZ), key -> new LevelChunk(this, chunkX, chunkZ));
    }

    public List<LevelChunk> getLoadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        LevelChunk chunk = getLoadedChunk(pos);
        return chunk != null ? chunk.getBlockState(pos) : Blocks.f_50016_.m_49966_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return null;
        }
        LevelChunk chunk = getLoadedChunk(pos);
        return chunk != null ? chunk.getBlockEntity(pos) : null;
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int updateDepth) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        pos = pos.m_7949_();
        LevelChunk chunk = loadChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState old = chunk.getBlockState(pos);
        if (old == state) {
            return false;
        }
        chunk.setBlockState(pos, state);
        boolean moved = (flags & 64) != 0;
        boolean blockChanged = old.m_60734_() != state.m_60734_();

        // The old block's removal runs on every state change (the mod's blocks tell a plain state
        // change from a removal themselves). The block entity is still in place while it runs.
        if (!f_46443_) {
            old.onRemove(this, pos, state, moved);
        }
        if (chunk.getBlockState(pos).m_60734_() != state.m_60734_()) {
            // The removal already put something else here; that change did its own work.
            return false;
        }
        BlockEntity oldBlockEntity = chunk.getBlockEntity(pos);
        if (oldBlockEntity != null && (blockChanged || !state.m_155947_())) {
            chunk.removeBlockEntity(pos);
            oldBlockEntity.m_7651_();
        }
        if (!f_46443_) {
            state.onPlace(this, pos, old, moved);
        }
        if (state.m_155947_() && chunk.getBlockState(pos) == state) {
            BlockEntity blockEntity = chunk.getBlockEntity(pos);
            if (blockEntity == null) {
                blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (blockEntity != null) {
                    addBlockEntity(chunk, blockEntity);
                }
            } else {
                blockEntity.setBlockStateInternal(state);
            }
        }

        BlockState now = chunk.getBlockState(pos);
        if (now != state) {
            // A placement hook changed this block again; that change sent its own updates.
            return true;
        }
        if ((flags & 2) != 0 && (!f_46443_ || (flags & 4) == 0)) {
            m_7260_(pos, old, state, flags);
        }
        if (!f_46443_ && (flags & 1) != 0) {
            updateNeighborsAt(pos, old.m_60734_());
        }
        if ((flags & 16) == 0 && updateDepth > 0) {
            updateNeighbourShapes(pos, state, flags & ~(1 | 32), updateDepth - 1);
        }
        return true;
    }

    private void addBlockEntity(LevelChunk chunk, BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        chunk.setBlockEntity(blockEntity);
        blockEntity.onLoad();
    }

    // Each neighbour is told that the block at pos changed.
    public void updateNeighborsAt(BlockPos pos, Block fromBlock) {
        for (Direction direction : UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.m_121945_(direction);
            m_8055_(neighborPos).neighborChanged(this, neighborPos, fromBlock, pos, false);
        }
    }

    // Each neighbour re-checks its state against the block now at pos.
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int updateDepth) {
        for (Direction direction : UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighborState = m_8055_(neighborPos);
            BlockState updated = neighborState.updateShape(direction.m_122424_(), state, this, neighborPos, pos);
            if (updated == neighborState) {
                continue;
            }
            if (updated.m_60795_()) {
                if (!f_46443_) {
                    destroyBlock(neighborPos, (flags & 32) == 0, null, updateDepth);
                }
            } else {
                setBlock(neighborPos, updated, flags & ~32, updateDepth);
            }
        }
    }

    // sendBlockUpdated: the server sends the block (and its block entity's update packet) to
    // clients; see ServerLevel.
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // removeBlock: air without drops.
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    // destroyBlock(pos, drop)
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    // destroyBlock(pos, drop, breaker)
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return destroyBlock(pos, drop, breaker, MAX_UPDATE_DEPTH);
    }

    // The block's drops (state.getDrops, server only) are popped out first, then it becomes air.
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int updateDepth) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (drop && this instanceof ServerLevel serverLevel) {
            Block.dropResources(state, serverLevel, pos, state.m_155947_() ? m_7702_(pos) : null);
        }
        return setBlock(pos, Blocks.f_50016_.m_49966_(), 3, updateDepth);
    }

    // ---- block entities ----

    public List<BlockEntity> getBlockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) {
            all.addAll(chunk.m_62954_().values());
        }
        return all;
    }

    // Puts a block entity at its position (replacing one there), bound to this level.
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        if (isOutsideBuildHeight(pos)) {
            return;
        }
        LevelChunk chunk = loadChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockEntity old = chunk.getBlockEntity(pos);
        if (old != null && old != blockEntity) {
            chunk.removeBlockEntity(pos);
            old.m_7651_();
        }
        addBlockEntity(chunk, blockEntity);
    }

    // Runs the ticker of every block entity whose block gives one.
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : getBlockEntities()) {
            if (m_7702_(blockEntity.m_58899_()) != blockEntity) {
                continue; // removed by an earlier ticker this tick
            }
            tickBlockEntity(blockEntity, blockEntity.m_58903_());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockEntity blockEntity, BlockEntityType<T> type) {
        BlockState state = blockEntity.m_58900_();
        BlockEntityTicker<T> ticker = state.getTicker(this, type);
        if (ticker != null) {
            ticker.tick(this, blockEntity.m_58899_(), state, (T) blockEntity);
        }
    }

    // ---- entities ----

    // addFreshEntity
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    // getEntitiesOfClass(class, box)
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    // getEntitiesOfClass(class, box, filter): entities whose box meets the given box.
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    // ---- sounds, particles, explosions (recorded) ----

    // playSound(except, x, y, z, sound, source, volume, pitch)
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch, gameTime));
    }

    // addParticle(options, x, y, z, xSpeed, ySpeed, zSpeed)
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new AddedParticle(options, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    // explode(source, x, y, z, radius, fire, interaction). Only NONE exists here: it breaks no blocks.
    public ExplosionRecord m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                                     ExplosionInteraction interaction) {
        ExplosionRecord explosion = new ExplosionRecord(source, x, y, z, radius, fire, interaction, gameTime);
        explosions.add(explosion);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume,
                              float pitch, long gameTime) {
    }

    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed,
                                double zSpeed) {
    }

    public record ExplosionRecord(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                                  ExplosionInteraction interaction, long gameTime) {
    }
}
