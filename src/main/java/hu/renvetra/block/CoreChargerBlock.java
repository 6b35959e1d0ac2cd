/*
 * Places and runs a four-cell block: a MAIN cell that owns the CoreChargerBlockEntity plus TOP,
 * FRONT and TOP_FRONT helper cells, all the same block told apart by the PART property and laid
 * out from MAIN using FACING. Placement checks all four cells, then m_6402_ writes the three
 * helpers next to the placed MAIN. Clicks, breaks and shape lookups on any cell go through
 * getMainPos, so the MAIN cell's entity and the helpers' positions stay tied together. Removing
 * MAIN drops its contents and clears the helpers, and a helper replaces itself with
 * Blocks.f_50016_'s default state once isStructureIntact no longer finds all four matching cells.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.item.WrenchItem;
import hu.renvetra.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CoreChargerBlock extends BaseEntityBlock implements EntityBlock {
    /**
     * Orientation shared by all four cells; the FRONT and TOP_FRONT cells sit one step along it
     * from MAIN and TOP.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Which of the four cells a state is; serialized under "part" using the strings from Part.
     */
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    /**
     * Box bounds for the shapes below; on EAST and WEST the MIN_X/MAX_X pair runs along z instead,
     * giving a 12.2-wide body (14.1 - 1.9) on every facing.
     */
    private static final double MIN_X = 1.9;
    private static final double MAX_X = 14.1;
    private static final double MIN_Z = 2.0;
    private static final double MAX_Z = 14.0;
    /**
     * Equals 16 + TOP_HEIGHT (16 + 12.7 = 28.7), the combined height of a MAIN cell and its TOP
     * cell.
     */
    private static final double FULL_HEIGHT = 28.7;
    private static final double TOP_HEIGHT = 12.7;
    /**
     * Mirror of FRONT_START: 16 - 11.3 = 4.7, used for facings where the front strip lies at the
     * low end of the axis.
     */
    private static final double FRONT_OVERHANG = 4.7;
    private static final double FRONT_START = 11.3;

    /**
     * NORTH layout: MAIN spans z 0 to 14 and the front strip z 11.3 to 16; SOUTH flips these to z
     * 2 to 16 and z 0 to 4.7, EAST repeats the SOUTH pattern on x and WEST the NORTH pattern on x.
     */
    private static final VoxelShape MAIN_NORTH = Block.m_49796_(MIN_X, 0.0, 0.0, MAX_X, 16.0, MAX_Z);
    /**
     * TOP boxes keep the footprint of the cell below but stop at 12.7.
     */
    private static final VoxelShape TOP_NORTH = Block.m_49796_(MIN_X, 0.0, 0.0, MAX_X, TOP_HEIGHT, MAX_Z);
    private static final VoxelShape FRONT_NORTH = Block.m_49796_(MIN_X, 0.0, FRONT_START, MAX_X, 16.0, 16.0);
    private static final VoxelShape TOP_FRONT_NORTH = Block.m_49796_(MIN_X, 0.0, FRONT_START, MAX_X, TOP_HEIGHT, 16.0);

    private static final VoxelShape MAIN_EAST = Block.m_49796_(MIN_Z, 0.0, MIN_X, 16.0, 16.0, MAX_X);
    private static final VoxelShape TOP_EAST = Block.m_49796_(MIN_Z, 0.0, MIN_X, 16.0, TOP_HEIGHT, MAX_X);
    private static final VoxelShape FRONT_EAST = Block.m_49796_(0.0, 0.0, MIN_X, FRONT_OVERHANG, 16.0, MAX_X);
    private static final VoxelShape TOP_FRONT_EAST = Block.m_49796_(0.0, 0.0, MIN_X, FRONT_OVERHANG, TOP_HEIGHT, MAX_X);

    private static final VoxelShape MAIN_SOUTH = Block.m_49796_(MIN_X, 0.0, MIN_Z, MAX_X, 16.0, 16.0);
    private static final VoxelShape TOP_SOUTH = Block.m_49796_(MIN_X, 0.0, MIN_Z, MAX_X, TOP_HEIGHT, 16.0);
    private static final VoxelShape FRONT_SOUTH = Block.m_49796_(MIN_X, 0.0, 0.0, MAX_X, 16.0, FRONT_OVERHANG);
    private static final VoxelShape TOP_FRONT_SOUTH = Block.m_49796_(MIN_X, 0.0, 0.0, MAX_X, TOP_HEIGHT, FRONT_OVERHANG);

    private static final VoxelShape MAIN_WEST = Block.m_49796_(0.0, 0.0, MIN_X, MAX_Z, 16.0, MAX_X);
    private static final VoxelShape TOP_WEST = Block.m_49796_(0.0, 0.0, MIN_X, MAX_Z, TOP_HEIGHT, MAX_X);
    private static final VoxelShape FRONT_WEST = Block.m_49796_(FRONT_START, 0.0, MIN_X, 16.0, 16.0, MAX_X);
    private static final VoxelShape TOP_FRONT_WEST = Block.m_49796_(FRONT_START, 0.0, MIN_X, 16.0, TOP_HEIGHT, MAX_X);

    public CoreChargerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is a NORTH-facing MAIN cell; every state carries both FACING and PART.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(PART, Part.MAIN));
    }

    /**
     * Returns null on the top buildable layer or when any of the three cells for TOP, FRONT or
     * TOP_FRONT fails the check, so the charger is only placed when all four cells can be filled.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the context's direction passed through m_122424_; the FRONT pair is
        // then found one step along that facing.
        Direction facing = context.m_8125_().m_122424_();
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        BlockPos topPos = pos.m_7494_();
        BlockPos frontPos = pos.m_121945_(facing);
        BlockPos topFrontPos = frontPos.m_7494_();

        // Each helper cell is tested with the same context via m_60629_ before anything is
        // written.
        if (pos.m_123342_() >= level.m_151558_() - 1
                || !level.m_8055_(topPos).m_60629_(context)
                || !level.m_8055_(frontPos).m_60629_(context)
                || !level.m_8055_(topFrontPos).m_60629_(context)) {
            return null;
        }

        // Only the MAIN cell is returned here; the helpers are written later in m_6402_, once this
        // state is in the level.
        return m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(PART, Part.MAIN);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Each helper copies the placed state and changes only PART, so all four cells share the
        // FACING that isStructureIntact compares.
        Direction facing = state.m_61143_(FACING);
        level.m_7731_(pos.m_7494_(), state.m_61124_(PART, Part.TOP), 3);
        level.m_7731_(pos.m_121945_(facing), state.m_61124_(PART, Part.FRONT), 3);
        level.m_7731_(pos.m_121945_(facing).m_7494_(), state.m_61124_(PART, Part.TOP_FRONT), 3);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Helpers draw nothing themselves; only MAIN, which owns the entity, renders as
        // ENTITYBLOCK_ANIMATED.
        return state.m_61143_(PART) == Part.MAIN ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only MAIN gets an entity, which is why clicks and removal first resolve the MAIN
        // position.
        return state.m_61143_(PART) == Part.MAIN ? new CoreChargerBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Helpers get no ticker, so CoreChargerBlockEntity.tick runs once per charger, for the
        // MAIN cell.
        return state.m_61143_(PART) == Part.MAIN
                ? m_152132_(blockEntityType, ModBlockEntities.CORE_CHARGER.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> CoreChargerBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity))
                : null;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring change FACING only; PART stays, so each cell keeps its role.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here for the constructor and placement to set them.
        builder.m_61104_(FACING, PART);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision and outline use the same per-part box, so what a player hits matches what they
        // can click.
        return getPartShape(state);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getPartShape(state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A wrench in the hand makes this return PASS, so the click is not taken over by the
        // charger.
        if (player.m_21120_(hand).m_41720_() instanceof WrenchItem) {
            return InteractionResult.PASS;
        }
        // When level.f_46443_ is set the click reports SUCCESS without resolving the entity or
        // opening a screen.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // A click on any helper is redirected to MAIN, the only cell with a block entity, and
        // mainPos is also what openScreen receives.
        BlockPos mainPos = getMainPos(state, pos);
        BlockEntity blockEntity = level.m_7702_(mainPos);
        if (blockEntity instanceof MenuProvider menuProvider && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, menuProvider, mainPos);
            return InteractionResult.CONSUME;
        }
        // An entity that is not a MenuProvider, or a player that is not a ServerPlayer, still ends
        // with SUCCESS and no screen.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // MAIN cells, and every cell when level.f_46443_ is set, follow the normal path.
        if (level.f_46443_ || state.m_61143_(PART) == Part.MAIN) {
            super.m_5707_(level, pos, state, player);
            return;
        }

        BlockPos mainPos = getMainPos(state, pos);
        // Breaking a helper breaks MAIN instead, skipping the helper's own super call; MAIN's
        // removal then clears the remaining cells through m_6810_.
        if (level.m_8055_(mainPos).m_60713_(this)) {
            level.m_46953_(mainPos, !player.m_7500_(), player);
            return;
        }

        // Reached when the MAIN position no longer holds this block, so the lone helper is broken
        // as usual.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Replacing a state with one of the same block returns early, so a PART or FACING update
        // neither drops contents nor clears helpers.
        if (state.m_60713_(newState.m_60734_())) {
            return;
        }

        if (state.m_61143_(PART) == Part.MAIN) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CoreChargerBlockEntity coreCharger) {
                // Contents are dropped while the entity is still present, before the helpers are
                // cleared and before super runs.
                coreCharger.dropContents();
            }
            // Clearing a helper calls this method again for that helper, but its PART is not MAIN,
            // so it only reaches super and does not recurse.
            clearOtherParts(level, pos, state.m_61143_(FACING));
        }

        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only helpers check the structure; MAIN stays whatever happens around it. Example: if the
        // FRONT cell is replaced, a neighbour update on TOP resolves MAIN, finds FRONT no longer
        // matching and turns TOP into Blocks.f_50016_'s default state.
        if (state.m_61143_(PART) != Part.MAIN) {
            BlockPos mainPos = getMainPos(state, pos);
            Direction facing = state.m_61143_(FACING);
            if (!isStructureIntact(level, mainPos, facing)) {
                return Blocks.f_50016_.m_49966_();
            }
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Every part yields the same single item.
        return new ItemStack(this);
    }

    private static VoxelShape getPartShape(BlockState state) {
        Direction direction = state.m_61143_(FACING);
        return switch (direction) {
            case EAST -> getEastShape(state.m_61143_(PART));
            case SOUTH -> getSouthShape(state.m_61143_(PART));
            case WEST -> getWestShape(state.m_61143_(PART));
            // Any facing other than EAST, SOUTH or WEST uses the NORTH boxes.
            default -> getNorthShape(state.m_61143_(PART));
        };
    }

    private static VoxelShape getNorthShape(Part part) {
        return switch (part) {
            case TOP -> TOP_NORTH;
            case FRONT -> FRONT_NORTH;
            case TOP_FRONT -> TOP_FRONT_NORTH;
            // MAIN and any unmatched part fall back to the full-height body box.
            default -> MAIN_NORTH;
        };
    }

    private static VoxelShape getEastShape(Part part) {
        return switch (part) {
            case TOP -> TOP_EAST;
            case FRONT -> FRONT_EAST;
            case TOP_FRONT -> TOP_FRONT_EAST;
            default -> MAIN_EAST;
        };
    }

    private static VoxelShape getSouthShape(Part part) {
        return switch (part) {
            case TOP -> TOP_SOUTH;
            case FRONT -> FRONT_SOUTH;
            case TOP_FRONT -> TOP_FRONT_SOUTH;
            default -> MAIN_SOUTH;
        };
    }

    private static VoxelShape getWestShape(Part part) {
        return switch (part) {
            case TOP -> TOP_WEST;
            case FRONT -> FRONT_WEST;
            case TOP_FRONT -> TOP_FRONT_WEST;
            default -> MAIN_WEST;
        };
    }

    /**
     * Maps a cell back to its MAIN position; these steps must mirror those used in m_6402_,
     * clearOtherParts and isStructureIntact, or helpers would resolve to the wrong cell.
     */
    public static BlockPos getMainPos(BlockState state, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        return switch (state.m_61143_(PART)) {
            case TOP -> pos.m_7495_();
            case FRONT -> pos.m_121945_(facing.m_122424_());
            case TOP_FRONT -> pos.m_7495_().m_121945_(facing.m_122424_());
            case MAIN -> pos;
        };
    }

    /**
     * Uses the same three offsets that m_6402_ uses for TOP, FRONT and TOP_FRONT.
     */
    private static void clearOtherParts(Level level, BlockPos mainPos, Direction facing) {
        clearPart(level, mainPos.m_7494_());
        clearPart(level, mainPos.m_121945_(facing));
        clearPart(level, mainPos.m_121945_(facing).m_7494_());
    }

    private static void clearPart(Level level, BlockPos pos) {
        BlockState partState = level.m_8055_(pos);
        // Only cells still holding a CoreChargerBlock are replaced, so a different block now
        // standing in a helper slot is left in place.
        if (partState.m_60734_() instanceof CoreChargerBlock) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    private static boolean isStructureIntact(LevelAccessor level, BlockPos mainPos, Direction facing) {
        BlockState mainState = level.m_8055_(mainPos);
        // MAIN must be this block type, have PART MAIN and share the helper's facing before the
        // three helpers are compared.
        if (!(mainState.m_60734_() instanceof CoreChargerBlock) || mainState.m_61143_(PART) != Part.MAIN || mainState.m_61143_(FACING) != facing) {
            return false;
        }
        // All three helpers must match; the first mismatch ends the check with false.
        return matchesPart(level.m_8055_(mainPos.m_7494_()), facing, Part.TOP)
                && matchesPart(level.m_8055_(mainPos.m_121945_(facing)), facing, Part.FRONT)
                && matchesPart(level.m_8055_(mainPos.m_121945_(facing).m_7494_()), facing, Part.TOP_FRONT);
    }

    private static boolean matchesPart(BlockState state, Direction facing, Part part) {
        // A cell matches only when block type, FACING and PART all agree.
        return state.m_60734_() instanceof CoreChargerBlock
                && state.m_61143_(FACING) == facing
                && state.m_61143_(PART) == part;
    }

    /**
     * The four cell roles; each string is the value stored for the "part" property.
     */
    public enum Part implements StringRepresentable {
        MAIN("main"),
        TOP("top"),
        FRONT("front"),
        TOP_FRONT("top_front");

        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            // Returns the lowercase name given in the constant, not the enum constant name.
            return name;
        }
    }
}
