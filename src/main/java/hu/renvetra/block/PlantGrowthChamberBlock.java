/*
 * Models a two-block machine: this lower chamber block owns a PlantGrowthChamberBlockEntity, and a
 * PlantGrowthChamberProxyBlock fills the space above it. The chamber can only be placed when that
 * upper space passes the context check. Once placed, it writes the proxy above. When it is
 * replaced by a different block, it drops the entity's contents and clears the proxy. Using it
 * opens the entity's screen through NetworkHooks, and a held wrench is passed through.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class PlantGrowthChamberBlock extends BaseEntityBlock implements EntityBlock {
    /**
     * Both properties are registered in the state builder below, and the constructor defaults them
     * to NORTH and false, so every fresh state carries a value for each.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * The same shape is returned by both shape overrides below, so the two queries always agree.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(Block.m_49796_(1, 0, 1, 15, 11, 14), Block.m_49796_(3, 11, 3, 13, 16, 13));

    public PlantGrowthChamberBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The proxy block occupies the space above, so it must be free
        if (!context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60629_(context)) {
            // Returning null rejects the placement, so no chamber appears and the proxy is never
            // written over an occupied space.
            return null;
        }
        // LIT always starts false here, while FACING is derived from the context's direction
        // value.
        return this.m_49966_()
            .m_61124_(FACING, context.m_8125_().m_122424_())
            .m_61124_(LIT, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves the drawing to block entity rendering rather than a static
        // block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each chamber gets its own entity; the proxy has none and reaches this one at the
        // position below it.
        return new PlantGrowthChamberBlockEntity(pos, state);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // The proxy is written only when the previous state was a different block, so a state-only
        // change such as toggling LIT does not re-place it. It is also only written when the space
        // above passes its check, so an existing block there is left alone.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_()) && level.m_8055_(pos.m_7494_()).m_247087_()) {
            level.m_7731_(pos.m_7494_(), ModBlocks.PLANT_GROWTH_CHAMBER_PROXY.get().m_49966_(), 3);
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only when the requested type matches the registered chamber type,
        // and each tick is delegated to the entity's static tick method.
        return m_152132_(type, ModBlockEntities.PLANT_GROWTH_CHAMBER.get(),
            (l, p, s, be) -> PlantGrowthChamberBlockEntity.tick(l, p, s, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A held wrench makes the method return PASS, so the click falls through instead of
        // opening the menu.
        if (player.m_21120_(hand).m_150930_(ModItems.WRENCH.get())) {
            return InteractionResult.PASS;
        }
        // When f_46443_ is set, this only reports SUCCESS; the screen is opened on the other side,
        // where the player can be a ServerPlayer.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof PlantGrowthChamberBlockEntity chamber && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, chamber, pos);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Both cleanup steps run only when the new state belongs to a different block, so a
        // same-block state change keeps the inventory and the proxy.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PlantGrowthChamberBlockEntity chamber) {
            chamber.dropContents();
        }
        // The space above is cleared only if it still holds the proxy, so an unrelated block that
        // ended up there is left in place.
        if (!state.m_60713_(newState.m_60734_()) && level.m_8055_(pos.m_7494_()).m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER_PROXY.get())) {
            level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 35);
        }
        // Super runs last so the entity is still present for dropContents above.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // FACING is mapped through the rotation, so a rotated structure keeps its front turned
        // with it.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a rotation for the current FACING, and that rotation is
        // applied to the state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
