/*
 * Defines a two-cell block whose lower half holds a CrystalResonatorBlockEntity and whose upper
 * half is a partner kept in step with it. Placement yields a lower state, and m_6402_ then writes
 * the UPPER state into the cell from pos.m_7494_(). The removal hooks m_6810_ and m_5707_ clear
 * the partner half. m_7417_ turns a half into the default state of Blocks.f_50016_ once its
 * partner no longer matches. Only the lower half gets a block entity and ticker, and a click on
 * either half opens the lower half's menu.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.item.WrenchItem;
import hu.renvetra.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Both halves carry the same FACING and only HALF tells them apart, so code that finds the partner
 * uses pos.m_7494_() from the lower half and pos.m_7495_() from the upper half.
 */
public class CrystalResonatorBlock extends BaseEntityBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /**
     * Both shapes share a footprint centred in a 16-unit span (4.66948 + 11.33052 = 16, width
     * 6.66104); the lower reaches 16 high and the upper stops at 13, so stacked they span 29
     * units.
     */
    private static final VoxelShape LOWER_SHAPE = Block.m_49796_(4.66948D, 0D, 4.66948D, 11.33052D, 16.0D, 11.33052D);
    private static final VoxelShape UPPER_SHAPE = Block.m_49796_(4.66948D, 0D, 4.66948D, 11.33052D, 13.0D, 11.33052D);

    /**
     * Stores FACING NORTH and HALF LOWER as the starting state that placement builds on.
     */
    public CrystalResonatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    /**
     * Returns null in two cases: the position's m_123342_() is at or above level.m_151558_() - 1,
     * or the state in the cell from pos.m_7494_() fails m_60629_(context), so the upper half has
     * no room. With m_151558_() at 320, a value of 319 is refused and 318 passes.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        if (pos.m_123342_() >= level.m_151558_() - 1) {
            return null;
        }
        if (!level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return null;
        }
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    /**
     * Copies the placed state, including FACING, into the cell above with HALF set to UPPER;
     * without it the lower half stands alone and m_7417_ would clear it when asked about its UP
     * neighbour.
     */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Only the LOWER half gets a block entity, so code that needs stored data must look one cell
     * down from an upper half, as m_6227_ and m_5707_ do.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new CrystalResonatorBlockEntity(pos, state) : null;
    }

    /**
     * The ticker is offered only for the lower half, passing the requested type together with
     * ModBlockEntities.CRYSTAL_RESONATOR.get() to m_152132_; each tick goes to the static
     * CrystalResonatorBlockEntity.tick.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? m_152132_(blockEntityType, ModBlockEntities.CRYSTAL_RESONATOR.get(),
                (tickerLevel, tickerPos, tickerState, tickerBlockEntity) -> CrystalResonatorBlockEntity.tick(tickerLevel, tickerPos, tickerState, tickerBlockEntity))
                : null;
    }

    /**
     * Only FACING turns; HALF is kept, so each half keeps its role after a rotation.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /**
     * FACING and HALF must both be listed, since every other method reads or sets them on this
     * block's states.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, HALF);
    }

    /**
     * The lower half gets LOWER_SHAPE and the upper half UPPER_SHAPE; the next method makes the
     * same choice.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_SHAPE : UPPER_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_SHAPE : UPPER_SHAPE;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter getter, BlockPos pos) {
        return true;
    }

    /**
     * A held WrenchItem returns PASS before anything else. Where level.f_46443_ is true it returns
     * SUCCESS without touching the block entity. Otherwise it resolves the lower half's position,
     * so a click on an upper half at height 65 opens the menu of the block entity at 64.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (player.m_21120_(hand).m_41720_() instanceof WrenchItem) {
            return InteractionResult.PASS;
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockPos basePos = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockEntity blockEntity = level.m_7702_(basePos);
        // If the block entity is missing, is not a MenuProvider, or the player is not a
        // ServerPlayer, nothing opens, yet CONSUME is still returned.
        if (blockEntity instanceof MenuProvider menuProvider && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, menuProvider, basePos);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Returns early when newState is still this block, so a change of FACING or HALF alone neither
     * drops contents nor clears the partner.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_60713_(newState.m_60734_())) {
            return;
        }
        // Removing a lower half drops its stored contents at pos and clears the cell above;
        // removing an upper half clears the cell below. The m_60713_(this) checks leave a partner
        // cell alone once another block holds it.
        if (state.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CrystalResonatorBlockEntity resonatorBlockEntity) {
                resonatorBlockEntity.dropStoredContents(level, pos);
            }
            BlockPos upperPos = pos.m_7494_();
            BlockState upperState = level.m_8055_(upperPos);
            if (upperState.m_60713_(this)) {
                level.m_7731_(upperPos, Blocks.f_50016_.m_49966_(), 3);
            }
        } else {
            BlockPos lowerPos = pos.m_7495_();
            BlockState lowerState = level.m_8055_(lowerPos);
            if (lowerState.m_60713_(this)) {
                level.m_7731_(lowerPos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // Called last, after the contents are dropped.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Acts only where level.f_46443_ is false. When player.m_7500_() holds, the partner half is
     * cleared directly. Otherwise breaking an upper half drops the lower half's stored contents
     * and one item of this block at lowerPos, then clears that cell; for a lower half nothing
     * extra happens here, since m_6810_ clears the cell above.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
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
                    if (blockEntity instanceof CrystalResonatorBlockEntity resonatorBlockEntity) {
                        resonatorBlockEntity.dropStoredContents(level, lowerPos);
                    }
                    Block.m_49840_(level, lowerPos, new ItemStack(this));
                    level.m_7731_(lowerPos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        // Runs in every case, whatever branch was taken above.
        super.m_5707_(level, pos, state, player);
    }

    /**
     * Only the vertical link is checked: a lower half whose UP neighbour is not this block's UPPER
     * half, or an upper half whose DOWN neighbour is not this block's LOWER half, becomes the
     * default state of Blocks.f_50016_. Replacing the upper cell with another block thus clears
     * the lower one; other directions fall through to super.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        if (direction == Direction.UP && half == DoubleBlockHalf.LOWER) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.UPPER
                    ? state
                    : Blocks.f_50016_.m_49966_();
        }
        if (direction == Direction.DOWN && half == DoubleBlockHalf.UPPER) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.LOWER
                    ? state
                    : Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /**
     * Gives one item of this block for either half, ignoring state and position.
     */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }
}
