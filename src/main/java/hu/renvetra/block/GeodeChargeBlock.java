/*
 * Implements a placeable charge that, once armed with Items.f_151049_, counts FUSE_STAGE down from
 * 5 to 1 and then replaces itself with a small geode of layered shells, budding blocks and
 * clusters. Using any other item on it opens the GeodeBombBlockEntity menu, whose slot 0 may hold
 * Items.f_42104_ or Items.f_42791_ to enlarge the geode and raise its budding count. Arming stores
 * the player's UUID in the static ARMED_PLAYERS map so each fuse step can show a countdown, and
 * ticks scheduled on the block drive both the countdown and detonation. Detonation consumes the
 * modifier, removes the block, makes an explosion with ExplosionInteraction.NONE, moves nearby
 * players clear and then builds the geode.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.config.AtomixConfig;
import hu.renvetra.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class GeodeChargeBlock extends BaseEntityBlock implements EntityBlock {
    /**
     * Maps an armed charge's position to the UUID of the player who armed it, used only for
     * countdown messages. The map is static and keyed by position alone, so it is shared by every
     * level. Entries are removed on detonation, on block removal, or when the player can no longer
     * be found.
     */
    private static final Map<BlockPos, UUID> ARMED_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Budding-block count ranges per modifier; the drawn count is later capped by how many
     * inner-shell candidates were actually placed.
     */
    private static final int MIN_BUDDING_COUNT = 2;
    private static final int MAX_BUDDING_COUNT = 4;
    private static final int NETHERITE_MIN_BUDDING_COUNT = 4;
    private static final int NETHERITE_MAX_BUDDING_COUNT = 6;
    private static final int DRAGON_EGG_MIN_BUDDING_COUNT = 8;
    private static final int DRAGON_EGG_MAX_BUDDING_COUNT = 10;

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty ARMED = BooleanProperty.m_61465_("armed");
    /**
     * Stage 0 means idle; arming sets 5 and each step lowers it by one, so stages 5, 4, 3, 2 and 1
     * are shown before the step at stage 1 detonates.
     */
    public static final IntegerProperty FUSE_STAGE = IntegerProperty.m_61631_("fuse_stage", 0, 5);

    /**
     * Five steps of FUSE_STEP_TICKS (5 × 20) add up to this 100-tick fuse.
     */
    private static final int FUSE_TICKS = 100;
    private static final int FUSE_STEP_TICKS = 20;
    /**
     * Shell boundaries measured from the charge's block: distance ≤ CAVITY is hollowed, ≤ INNER is
     * the inner shell, ≤ MIDDLE the middle shell, ≤ OUTER the outer shell.
     */
    private static final double OUTER_RADIUS = 3.35;
    private static final double MIDDLE_RADIUS = 2.65;
    private static final double INNER_RADIUS = 1.95;
    private static final double CAVITY_RADIUS = 1.15;
    /**
     * Used for both the NETHERITE and DRAGON_EGG modifiers; those two differ only in budding
     * count.
     */
    private static final double NETHERITE_OUTER_RADIUS = 4.35;
    private static final double NETHERITE_MIDDLE_RADIUS = 3.45;
    private static final double NETHERITE_INNER_RADIUS = 2.55;
    private static final double NETHERITE_CAVITY_RADIUS = 1.45;

    public GeodeChargeBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283889_)
                .m_60913_(1.5f, 3.0f)
                .m_60918_(SoundType.f_154654_)
                .m_60955_());
        // A freshly placed or default block is unarmed at stage 0, which m_213897_ treats as a
        // no-op.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ARMED, false)
                .m_61124_(FUSE_STAGE, 0));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Arming state is reset on placement, so a placed charge never starts with a live fuse.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(ARMED, false)
                .m_61124_(FUSE_STAGE, 0);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GeodeBombBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker does nothing; all fuse timing comes from ticks scheduled on the block itself,
        // not from the block entity.
        return m_152132_(blockEntityType, ModBlockEntities.GEODE_BOMB.get(), (tickLevel, tickPos, tickState, blockEntity) -> {});
    }

    /**
     * Held item not Items.f_151049_: open the block entity's menu on the server. Already armed: do
     * nothing. Otherwise refuse to arm if a budding block lies within the configured radius, since
     * the geode would be built there; else record the player, take one item, arm at stage 5 and
     * schedule the first step.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        ItemStack heldItem = player.m_21120_(hand);
        if (!heldItem.m_150930_(Items.f_151049_)) {
            if (level.f_46443_) {
                return InteractionResult.SUCCESS;
            }

            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof GeodeBombBlockEntity geodeBomb && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, geodeBomb, pos);
                return InteractionResult.CONSUME;
            }

            return InteractionResult.SUCCESS;
        }

        // Re-arming is blocked so a second use cannot reset the stage or schedule a second chain
        // of ticks.
        if (state.m_61143_(ARMED)) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (level instanceof ServerLevel serverLevel) {
            // Radius comes from config; with radius r the check visits (2r+1)^3 positions, e.g.
            // 9,261 for r = 10, so large values cost more per use.
            int buddingCheckRadius = AtomixConfig.geodeBombBuddingBlockRadius();
            if (hasNearbyBuddingAmethyst(serverLevel, pos, buddingCheckRadius)) {
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_5661_(Component.m_237113_(
                            "Warning: Budding amethyst detected within " + buddingCheckRadius + " blocks")
                            .m_130940_(ChatFormatting.RED), true);
                }
                // CONSUME is returned after the warning without changing state or taking the item.
                return InteractionResult.CONSUME;
            }

            if (player instanceof ServerPlayer serverPlayer) {
                // Only a ServerPlayer is recorded; without an entry the countdown simply sends no
                // message.
                ARMED_PLAYERS.put(pos.m_7949_(), serverPlayer.m_20148_());
            }
            // The item is kept when the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) {
                heldItem.m_41774_(1);
            }
            // The state change and the countdown message both happen before the first scheduled
            // step, so the player sees 5 at once.
            serverLevel.m_7731_(pos, state.m_61124_(ARMED, true).m_61124_(FUSE_STAGE, 5), 3);
            sendCountdownActionBar(serverLevel, pos, 5);
            playFuseSound(serverLevel, pos);
            serverLevel.m_186460_(pos, this, FUSE_STEP_TICKS);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Each scheduled step either lowers FUSE_STAGE, shows the new value and schedules the next
     * step, or detonates when the stage is 1 or lower. A tick arriving for an unarmed state is
     * ignored.
     */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(ARMED)) {
            return;
        }

        int fuseStage = state.m_61143_(FUSE_STAGE);
        if (fuseStage > 1) {
            BlockState nextState = state.m_61124_(FUSE_STAGE, fuseStage - 1);
            level.m_7731_(pos, nextState, 3);
            sendCountdownActionBar(level, pos, fuseStage - 1);
            playFuseSound(level, pos);
            level.m_186460_(pos, this, FUSE_STEP_TICKS);
            return;
        }

        // The modifier is read and one item taken while the block entity still exists; removing
        // the block next makes m_6810_ drop whatever is left, so the consumed item is not dropped
        // too.
        GeodeModifier modifier = consumeModifier(level, pos);
        ARMED_PLAYERS.remove(pos);
        spawnDetonationParticles(level, pos);
        // The charge is removed before the explosion and geode so its own position falls in the
        // cavity and is replaced like any other block.
        level.m_7471_(pos, false);
        level.m_255391_(null, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                1.6f, false, Level.ExplosionInteraction.NONE);
        // Players are moved before the shells are placed, so no one is left inside the new solid
        // blocks.
        pushPlayersOutOfGeode(level, pos, modifier);
        generateMiniGeode(level, pos, random, modifier);
    }

    /**
     * Runs only when the block type changes, not when a fuse step swaps the state of the same
     * block, so stepping keeps the stored items while breaking or detonating drops them.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) {
            ARMED_PLAYERS.remove(pos);
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof GeodeBombBlockEntity geodeBomb) {
                geodeBomb.dropContents();
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    private static void playFuseSound(ServerLevel level, BlockPos pos) {
        level.m_6263_(null, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                SoundEvents.f_144050_, SoundSource.BLOCKS, 2.2f, 1.1f);
    }

    /**
     * Looks up the arming player by UUID each step; if they cannot be found the entry is dropped
     * and later steps stay silent.
     */
    private static void sendCountdownActionBar(ServerLevel level, BlockPos pos, int secondsLeft) {
        UUID playerId = ARMED_PLAYERS.get(pos);
        if (playerId == null) {
            return;
        }

        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerId);
        if (player == null) {
            ARMED_PLAYERS.remove(pos);
            return;
        }

        player.m_5661_(Component.m_237113_("Geode Bomb: " + secondsLeft), true);
    }

    /**
     * Purely visual burst at the block centre: one single particle plus five spreads of 8 to 120
     * particles each, slightly raised.
     */
    private static void spawnDetonationParticles(ServerLevel level, BlockPos pos) {
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.5D;
        double z = pos.m_123343_() + 0.5D;

        level.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123799_, x, y + 0.12D, z, 120, 0.24D, 0.22D, 0.24D, 0.035D);
        level.m_8767_(ParticleTypes.f_123799_, x, y + 0.12D, z, 80, 0.38D, 0.28D, 0.38D, 0.09D);
        level.m_8767_(ParticleTypes.f_123760_, x, y + 0.08D, z, 80, 0.22D, 0.20D, 0.22D, 0.18D);
        level.m_8767_(ParticleTypes.f_123771_, x, y + 0.14D, z, 55, 0.20D, 0.16D, 0.20D, 0.08D);
        level.m_8767_(ParticleTypes.f_123759_, x, y + 0.08D, z, 8, 0.18D, 0.12D, 0.18D, 0.01D);
    }

    /**
     * Spherical scan: an offset counts only if dx²+dy²+dz² ≤ radius², so with radius 2 the corner
     * (2,2,2) with 12 > 4 is skipped but (2,0,0) is checked. Radius 0 checks only the centre and a
     * negative radius checks nothing.
     */
    private static boolean hasNearbyBuddingAmethyst(ServerLevel level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }

                    BlockPos checkPos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(checkPos);
                    if (state.m_60713_(Blocks.f_152491_)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only slot 0 is read. Items.f_42104_ is tested before Items.f_42791_, and exactly one item is
     * extracted only when one of them matches; anything else is left in place and gives NONE.
     */
    private static GeodeModifier consumeModifier(ServerLevel level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof GeodeBombBlockEntity geodeBomb) {
            ItemStack stack = geodeBomb.getItemHandler().getStackInSlot(0);
            GeodeModifier modifier;
            if (stack.m_150930_(Items.f_42104_)) {
                modifier = GeodeModifier.DRAGON_EGG;
            } else if (stack.m_150930_(Items.f_42791_)) {
                modifier = GeodeModifier.NETHERITE;
            } else {
                return GeodeModifier.NONE;
            }
            geodeBomb.getItemHandler().extractItem(0, 1, false);
            return modifier;
        }

        return GeodeModifier.NONE;
    }

    /**
     * Two passes over a cube of side 2 × radiusBlocks + 1. The first writes the shells and
     * collects inner-shell positions; a random subset becomes budding blocks. The second pass
     * grows one cluster next to every budding block found in the cube.
     */
    private static void generateMiniGeode(ServerLevel level, BlockPos center, RandomSource random, GeodeModifier modifier) {
        boolean largeGeode = modifier != GeodeModifier.NONE;
        double outerRadius = largeGeode ? NETHERITE_OUTER_RADIUS : OUTER_RADIUS;
        double middleRadius = largeGeode ? NETHERITE_MIDDLE_RADIUS : MIDDLE_RADIUS;
        double innerRadius = largeGeode ? NETHERITE_INNER_RADIUS : INNER_RADIUS;
        double cavityRadius = largeGeode ? NETHERITE_CAVITY_RADIUS : CAVITY_RADIUS;
        int minBuddingCount = switch (modifier) {
            case DRAGON_EGG -> DRAGON_EGG_MIN_BUDDING_COUNT;
            case NETHERITE -> NETHERITE_MIN_BUDDING_COUNT;
            case NONE -> MIN_BUDDING_COUNT;
        };
        int maxBuddingCount = switch (modifier) {
            case DRAGON_EGG -> DRAGON_EGG_MAX_BUDDING_COUNT;
            case NETHERITE -> NETHERITE_MAX_BUDDING_COUNT;
            case NONE -> MAX_BUDDING_COUNT;
        };
        // For no modifier ceil(3.35)+1 = 5, a cube 11 blocks wide; with a modifier ceil(4.35)+1 =
        // 6, 13 blocks wide.
        int radiusBlocks = (int) Math.ceil(outerRadius) + 1;
        List<BlockPos> buddingCandidates = new ArrayList<>();

        for (int dx = -radiusBlocks; dx <= radiusBlocks; dx++) {
            for (int dy = -radiusBlocks; dy <= radiusBlocks; dy++) {
                for (int dz = -radiusBlocks; dz <= radiusBlocks; dz++) {
                    BlockPos targetPos = center.m_7918_(dx, dy, dz);
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Positions rejected by canReplace keep their block, leaving gaps in the
                    // shells.
                    if (distance > outerRadius || !canReplace(level, targetPos)) {
                        continue;
                    }

                    BlockState newState = getGeodeStateFor(distance, cavityRadius, innerRadius, middleRadius);
                    if (newState == null) {
                        continue;
                    }

                    level.m_7731_(targetPos, newState, 3);
                    // Only inner-shell positions holding Blocks.f_152490_ become candidates, e.g.
                    // offset (1,1,1) at distance √3 ≈ 1.73 between 1.15 and 1.95.
                    if (distance <= innerRadius && newState.m_60713_(Blocks.f_152490_)) {
                        buddingCandidates.add(targetPos.m_7949_());
                    }
                }
            }
        }

        // For NONE the draw uses bounds 2 and 5; if only 3 candidates were placed, at most 3 are
        // converted.
        int buddingCount = Math.min(buddingCandidates.size(),
                random.m_216339_(minBuddingCount, maxBuddingCount + 1));
        // The shuffle is seeded from the level's RandomSource, so the chosen subset follows that
        // random source rather than an unseeded one.
        Collections.shuffle(buddingCandidates, new Random(random.m_188505_()));
        for (int index = 0; index < buddingCount; index++) {
            level.m_7731_(buddingCandidates.get(index), Blocks.f_152491_.m_49966_(), 3);
        }

        // This scan turns up every Blocks.f_152491_ in the cube, including any that were there
        // before detonation, not only the ones just placed.
        for (int dx = -radiusBlocks; dx <= radiusBlocks; dx++) {
            for (int dy = -radiusBlocks; dy <= radiusBlocks; dy++) {
                for (int dz = -radiusBlocks; dz <= radiusBlocks; dz++) {
                    BlockPos targetPos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(targetPos);
                    if (!state.m_60713_(Blocks.f_152491_)) {
                        continue;
                    }

                    // Grow one cluster on the first empty neighbour of each budding block
                    for (Direction direction : Direction.values()) {
                        BlockPos clusterPos = targetPos.m_121945_(direction);
                        // Neighbours are tried in Direction.values() order; the first one that is
                        // empty wins, and the cluster faces away from the budding block.
                        if ((clusterPos.m_123331_(center) <= cavityRadius * cavityRadius + 0.75
                                || level.m_8055_(clusterPos).m_60795_())
                                && level.m_8055_(clusterPos).m_60795_()) {
                            BlockState clusterState = Blocks.f_152492_.m_49966_()
                                    .m_61124_(AmethystClusterBlock.f_152006_, direction)
                                    .m_61124_(AmethystClusterBlock.f_152005_, false);
                            if (clusterState.m_60710_(level, clusterPos)) {
                                level.m_7731_(clusterPos, clusterState, 3);
                            }
                            // The loop stops at the first empty neighbour even if m_60710_
                            // rejected the cluster there, so each budding block gets at most one
                            // cluster.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves each player within pushRadius of the block centre to a point pushRadius away
     * horizontally, raised above the geode, and gives them outward and upward motion.
     */
    private static void pushPlayersOutOfGeode(ServerLevel level, BlockPos center, GeodeModifier modifier) {
        double outerRadius = modifier == GeodeModifier.NONE ? OUTER_RADIUS : NETHERITE_OUTER_RADIUS;
        // 3.35 + 2 = 5.35 without a modifier, 6.35 with one, so the landing point lies beyond the
        // outer shell.
        double pushRadius = outerRadius + 2.0D;
        Vec3 centerVec = Vec3.m_82512_(center);
        // The box is two blocks taller vertically; the spherical distance test below then filters
        // the players it returns.
        List<ServerPlayer> players = level.m_45976_(ServerPlayer.class,
                new AABB(center).m_82377_(pushRadius, pushRadius + 2.0D, pushRadius));

        for (ServerPlayer player : players) {
            Vec3 offset = player.m_20182_().m_82546_(centerVec);
            if (offset.m_82556_() > pushRadius * pushRadius) {
                continue;
            }

            Vec3 direction = new Vec3(offset.f_82479_, 0.0D, offset.f_82481_);
            // A player almost straight above the centre has no usable horizontal offset, so their
            // facing from m_146908_ supplies the direction instead.
            if (direction.m_82556_() < 0.01D) {
                direction = Vec3.m_82498_(0.0F, player.m_146908_());
                direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
            }
            direction = direction.m_82541_();
            double targetX = center.m_123341_() + 0.5D + direction.f_82479_ * pushRadius;
            double targetZ = center.m_123343_() + 0.5D + direction.f_82481_ * pushRadius;
            // Search starts at centre Y + ceil(outerRadius) + 2, e.g. +6 without a modifier.
            // Example: offset (3,0,4) has length 5 ≤ 5.35 and direction (0.6, 0, 0.8), giving a
            // target of x + 0.5 + 3.21 and z + 0.5 + 4.28.
            double targetY = findSafePlayerY(level, targetX, center.m_123342_() + Math.ceil(outerRadius) + 2.0D, targetZ);
            player.m_6021_(targetX, targetY, targetZ);
            player.m_20334_(direction.f_82479_ * 0.75D, 0.35D, direction.f_82481_ * 0.75D);
            player.f_19864_ = true;
        }
    }

    /**
     * Scans upward from preferredY through nine heights (dy 0..8) and returns the first block Y
     * that passes isSafePlayerFeet.
     */
    private static double findSafePlayerY(ServerLevel level, double x, double preferredY, double z) {
        BlockPos.MutableBlockPos feet = new BlockPos.MutableBlockPos();
        int blockX = (int) Math.floor(x);
        int blockZ = (int) Math.floor(z);
        int startY = (int) Math.floor(preferredY);

        for (int dy = 0; dy <= 8; dy++) {
            feet.m_122178_(blockX, startY + dy, blockZ);
            if (isSafePlayerFeet(level, feet)) {
                return feet.m_123342_();
            }
        }

        // When no height passes, the unfloored preferredY is returned, so the player may land in a
        // spot that failed the check.
        return preferredY;
    }

    /**
     * Requires the feet and head blocks to satisfy m_60795_ and the block below not to, so the
     * player stands on something.
     */
    private static boolean isSafePlayerFeet(ServerLevel level, BlockPos feet) {
        return level.m_8055_(feet).m_60795_()
                && level.m_8055_(feet.m_7494_()).m_60795_()
                && !level.m_8055_(feet.m_7495_()).m_60795_();
    }

    /**
     * NONE uses the small radii; NETHERITE and DRAGON_EGG share the large radii and differ only in
     * budding count.
     */
    private enum GeodeModifier {
        NONE,
        NETHERITE,
        DRAGON_EGG
    }

    /**
     * Picks a block by distance: ≤ cavity gives Blocks.f_50016_, ≤ inner Blocks.f_152490_, ≤
     * middle Blocks.f_152497_, else Blocks.f_152597_. With the small radii, distance 2.0 gives
     * Blocks.f_152497_ and 3.0 gives Blocks.f_152597_.
     */
    private static BlockState getGeodeStateFor(double distance, double cavityRadius, double innerRadius, double middleRadius) {
        if (distance <= cavityRadius) {
            return Blocks.f_50016_.m_49966_();
        }

        if (distance <= innerRadius) {
            return Blocks.f_152490_.m_49966_();
        }

        if (distance <= middleRadius) {
            return Blocks.f_152497_.m_49966_();
        }

        return Blocks.f_152597_.m_49966_();
    }

    /**
     * Leaves untouched any block with a block entity, any with a negative m_60800_ value, and four
     * specific block types, so those survive inside the geode volume.
     */
    private static boolean canReplace(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_155947_()
                && state.m_60800_(level, pos) >= 0.0F
                && !state.m_60713_(Blocks.f_50752_)
                && !state.m_60713_(Blocks.f_50258_)
                && !state.m_60713_(Blocks.f_50257_)
                && !state.m_60713_(Blocks.f_50142_);
    }

    /**
     * All three properties must be registered here for the m_61124_ calls in this class to accept
     * them.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ARMED, FUSE_STAGE);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
