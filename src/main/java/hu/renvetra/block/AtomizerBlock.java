/*
 * A two-block-tall machine: each position carries HALF, WORKING and FACING, and only the lower
 * half gets an AtomizerBlockEntity and a ticker. Placement is refused unless the block above is
 * free, and right after placement the upper half is written as a copy of the placed state with
 * HALF set to UPPER. Using either half opens the lower half's menu, except when a WrenchItem is
 * held. Removal, breaking and neighbour updates keep the pair together: collectors are unlinked
 * and stored contents dropped from the lower entity, and the partner half is set to
 * Blocks.f_50016_.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.item.WrenchItem;
import hu.renvetra.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class AtomizerBlock extends BaseEntityBlock implements EntityBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    /**
     * Starts false in the default state; nothing in this class sets it to true.
     */
    public static final BooleanProperty WORKING = BlockStateProperties.f_61448_;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.f_61374_;

    /**
     * The north box spans x 2..14 and z 3..16 at height 16. The other three are the same box
     * turned, e.g. east spans x 0..13 and south spans z 0..13.
     */
    private static final VoxelShape LOWER_NORTH_SHAPE = Block.m_49796_(2, 0, 3, 14, 16, 16);
    private static final VoxelShape LOWER_EAST_SHAPE = Block.m_49796_(0, 0, 2, 13, 16, 14);
    private static final VoxelShape LOWER_SOUTH_SHAPE = Block.m_49796_(2, 0, 0, 14, 16, 13);
    private static final VoxelShape LOWER_WEST_SHAPE = Block.m_49796_(3, 0, 2, 16, 16, 14);

    /**
     * The upper boxes are only 13 high and 8 deep. For example, north covers z 8..16 and south
     * covers z 0..8, so each sits on the opposite edge from its facing name.
     */
    private static final VoxelShape UPPER_NORTH_SHAPE = Block.m_49796_(2, 0, 8, 14, 13, 16);
    private static final VoxelShape UPPER_EAST_SHAPE = Block.m_49796_(0, 0, 2, 8, 13, 14);
    private static final VoxelShape UPPER_SOUTH_SHAPE = Block.m_49796_(2, 0, 0, 14, 13, 8);
    private static final VoxelShape UPPER_WEST_SHAPE = Block.m_49796_(8, 0, 2, 16, 13, 14);

    public AtomizerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is LOWER, not WORKING, and facing NORTH, so every state produced by
        // placement starts as the lower half.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(WORKING, false)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // The upper half needs a free, replaceable block above
        if (pos.m_123342_() >= level.m_151558_() - 1) {
            return null;
        }
        if (!level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return null;
        }
        // If either check above returns null, placement is cancelled; otherwise the default LOWER
        // state takes its FACING from the context's m_8125_ direction via m_122424_.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // This runs after the lower half is set and copies its FACING and WORKING into the upper
        // half. The only change is HALF.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The upper half never gets an entity, which is why the use and removal code step down to
        // the lower position.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new AtomizerBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The lambda forwards to the static AtomizerBlockEntity.tick. The upper half gets a null
        // ticker because it has no entity to tick.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? m_152132_(blockEntityType, ModBlockEntities.ATOMIZER.get(), (tickLevel, tickPos, tickState, tickEntity) -> {
            AtomizerBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity);
        })
                : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The block state itself is not drawn as a model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The default branches cover NORTH and any other FACING value, so no value is left without
        // a shape.
        Direction facing = state.m_61143_(FACING);
        if (state.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
            return switch (facing) {
                case EAST -> LOWER_EAST_SHAPE;
                case SOUTH -> LOWER_SOUTH_SHAPE;
                case WEST -> LOWER_WEST_SHAPE;
                default -> LOWER_NORTH_SHAPE;
            };
        }
        return switch (facing) {
            case EAST -> UPPER_EAST_SHAPE;
            case SOUTH -> UPPER_SOUTH_SHAPE;
            case WEST -> UPPER_WEST_SHAPE;
            default -> UPPER_NORTH_SHAPE;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision reuses the same per-half, per-facing box as the outline shape.
        return m_5940_(state, level, pos, context);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // With a wrench in hand, PASS is returned before any menu lookup, so the click is left to
        // other handlers.
        if (player.m_21120_(hand).m_41720_() instanceof WrenchItem) {
            return InteractionResult.PASS;
        }
        // The block entity lives only in the lower half
        BlockPos basePos = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockEntity blockEntity = level.m_7702_(basePos);
        if (blockEntity instanceof AtomizerBlockEntity atomizer) {
            // The screen is opened only for a ServerPlayer and only when f_46443_ is false, and
            // the lower position is written for the menu.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, atomizer, basePos);
            }
            // Once an atomizer is found, the result comes from f_46443_ alone, even if no screen
            // was opened.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // This is reached when no AtomizerBlockEntity sits at the lower position, for example
        // after that half has gone.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // When the new state is still this block, only a property such as WORKING or FACING has
        // changed. Returning early keeps the contents, the links and the partner half.
        if (state.m_60713_(newState.m_60734_())) {
            return;
        }
        if (state.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
            // Collectors are unlinked first, while the lower position and its entity are still in
            // place.
            CollectorBlockEntity.unlinkAtomizerFromNearbyCollectors(level, pos);
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof AtomizerBlockEntity atomizer) {
                atomizer.dropStoredContents(level, pos);
            }
            BlockPos upperPos = pos.m_7494_();
            BlockState upperState = level.m_8055_(upperPos);
            // The upper position is checked first, so an unrelated block above is never cleared.
            if (upperState.m_60713_(this)) {
                level.m_7731_(upperPos, Blocks.f_50016_.m_49966_(), 3);
            }
        } else {
            BlockPos lowerPos = pos.m_7495_();
            BlockState lowerState = level.m_8055_(lowerPos);
            if (lowerState.m_60713_(this)) {
                // When the upper half goes, the lower half is unlinked from collectors before it
                // is cleared. Unlike the other branch, no contents are dropped here.
                CollectorBlockEntity.unlinkAtomizerFromNearbyCollectors(level, lowerPos);
                level.m_7731_(lowerPos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // The superclass call runs in both branches, after the pair has been cleaned up.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            // When the player's m_7500_ is true, the other half is simply cleared and no drops are
            // made here. Otherwise, only breaking the upper half takes the special path below;
            // breaking the lower half adds nothing here.
            if (player.m_7500_()) {
                BlockPos otherPos = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
                BlockState otherState = level.m_8055_(otherPos);
                if (otherState.m_60713_(this)) {
                    level.m_7731_(otherPos, Blocks.f_50016_.m_49966_(), 3);
                }
            } else if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
                BlockPos lowerPos = pos.m_7495_();
                BlockState lowerState = level.m_8055_(lowerPos);
                if (lowerState.m_60713_(this)) {
                    BlockEntity blockEntity = level.m_7702_(lowerPos);
                    if (blockEntity instanceof AtomizerBlockEntity atomizer) {
                        // The stored contents are dropped before the lower half is cleared,
                        // because clearing it removes the entity that holds them.
                        atomizer.dropStoredContents(level, lowerPos);
                    }
                    // The upper half gives no item of its own, so one ItemStack of this block is
                    // handed to Block.m_49840_ at the lower position before that half is cleared.
                    Block.m_49840_(level, lowerPos, new ItemStack(this));
                    level.m_7731_(lowerPos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // A lower half stays only while the block above is this block with HALF set to UPPER.
        // Otherwise the update returns Blocks.f_50016_'s default state, so a lone lower half
        // disappears; the next check does the same for a lone upper half.
        if (direction == Direction.UP && half == DoubleBlockHalf.LOWER) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.UPPER ? state : Blocks.f_50016_.m_49966_();
        }
        if (direction == Direction.DOWN && half == DoubleBlockHalf.UPPER) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.LOWER ? state : Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Both halves return the same single item of this block.
        return new ItemStack(this);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING changes; HALF and WORKING are kept, so both halves rotate the same way.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The default state set in the constructor uses all three properties, so each must be
        // declared here.
        builder.m_61104_(HALF, WORKING, FACING);
    }
}
