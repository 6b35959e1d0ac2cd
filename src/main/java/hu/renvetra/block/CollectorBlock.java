/*
 * A single-block machine with a FACING set on placement. Every position gets a
 * CollectorBlockEntity, which ticks through CollectorBlockEntity::tick. Using the block opens that
 * entity's menu for a ServerPlayer unless a WrenchItem is held. When the block is replaced by a
 * different block, the entity drops its contents.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.item.WrenchItem;
import hu.renvetra.registry.ModBlockEntities;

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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CollectorBlock extends BaseEntityBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * A box spanning x 1..15, y 0..14 and z 1..15. It serves as both the outline and the collision
     * shape for every facing.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public CollectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is used only when the default state is created; placement always sets FACING
        // again.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Unlike AtomizerBlock, every state gets an entity, since there is only one part.
        return new CollectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // A ticker is offered for every state, linked to the COLLECTOR type through m_152132_.
        return m_152132_(blockEntityType, ModBlockEntities.COLLECTOR.get(), CollectorBlockEntity::tick);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the context's m_8125_ direction via m_122424_, the same way
        // AtomizerBlock does it.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is the only property, so rotating or mirroring changes nothing else.
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter getter, BlockPos pos) {
        // This returns true for every state and position, whatever the entity holds.
        return true;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (player.m_21120_(hand).m_41720_() instanceof WrenchItem) {
            // With a wrench in hand, PASS is returned before the entity lookup, so the click is
            // left to other handlers.
            return InteractionResult.PASS;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        // When f_46443_ is true, SUCCESS is returned at once. The entity fetched above is used
        // only on the other path.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (blockEntity instanceof CollectorBlockEntity collector && player instanceof ServerPlayer serverPlayer) {
            // The position is written for the menu, and CONSUME ends the interaction once the
            // screen is opened.
            NetworkHooks.openScreen(serverPlayer, collector, pos);
            return InteractionResult.CONSUME;
        }
        // This is reached when the entity is missing or the player is not a ServerPlayer.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents are dropped only when the block becomes a different block, not when only FACING
        // changes. dropContents receives no level or position, unlike AtomizerBlock's
        // dropStoredContents.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CollectorBlockEntity collector) {
                collector.dropContents();
            }
        }
        // The superclass call runs in every case, after any contents have been dropped.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
