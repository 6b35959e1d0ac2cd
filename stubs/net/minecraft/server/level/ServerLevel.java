// Stand-in for net.minecraft.server.level.ServerLevel: only what Atomix uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The server's one level: it ticks (time, scheduled block ticks, block entities, entities) and
// keeps what it would send to clients.
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long scheduleOrder;

    public final List<SentParticles> sentParticles = new ArrayList<>();
    // Positions whose block (and block entity data) changed and are to be sent to clients.
    public final Set<BlockPos> blockUpdates = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // One server tick: game time, due scheduled block ticks, block entity tickers, entities.
    public void tick() {
        gameTime++;
        runScheduledTicks();
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    // scheduleTick(pos, block, delay): the block's tick runs delay ticks from now if the block is
    // still there then. A tick already waiting for the same block and position is kept instead.
    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        if (hasScheduledTick(at, block)) {
            return;
        }
        scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay, scheduleOrder++));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos.equals(pos) && tick.block == block) {
                return true;
            }
        }
        return false;
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.triggerTime <= gameTime) {
                due.add(tick);
            }
        }
        due.sort((a, b) -> a.triggerTime != b.triggerTime
                ? Long.compare(a.triggerTime, b.triggerTime) : Long.compare(a.order, b.order));
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos);
            if (state.m_60734_() == tick.block) {
                state.tick(this, tick.pos, f_46441_);
            }
        }
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos.m_7949_());
    }

    // Hands over (and forgets) the positions to send to clients.
    public List<BlockPos> takeBlockUpdates() {
        List<BlockPos> taken = new ArrayList<>(blockUpdates);
        blockUpdates.clear();
        return taken;
    }

    // sendParticles(options, x, y, z, count, xSpread, ySpread, zSpread, speed): returns how many
    // players it was sent to.
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                   double xSpread, double ySpread, double zSpread, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count, xSpread, ySpread, zSpread, speed, gameTime));
        return players().size();
    }

    // ---- saving ----

    // Every block entity's full tag (id and position included), by position.
    public Map<BlockPos, CompoundTag> saveAll() {
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
        for (BlockEntity blockEntity : getBlockEntities()) {
            saved.put(blockEntity.m_58899_().m_7949_(), blockEntity.saveWithFullMetadata());
        }
        return saved;
    }

    // Throws away the live block entities and builds them again from saved tags, as when the world
    // is loaded again; the blocks stay as they are.
    public void loadAll(Map<BlockPos, CompoundTag> saved) {
        for (BlockEntity blockEntity : getBlockEntities()) {
            getLoadedChunk(blockEntity.m_58899_()).removeBlockEntity(blockEntity.m_58899_());
            blockEntity.m_7651_();
        }
        for (Map.Entry<BlockPos, CompoundTag> entry : saved.entrySet()) {
            BlockState state = m_8055_(entry.getKey());
            BlockEntity blockEntity = BlockEntity.loadStatic(entry.getKey(), state, entry.getValue());
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long triggerTime, long order) {
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double xSpread,
                                double ySpread, double zSpread, double speed, long gameTime) {
    }
}
