/*
 * Acts as the invisible, entity-less upper half of the chamber and defers to the chamber block
 * directly below it. Its appearance, the string from the overridden name method and the item stack
 * it hands out all come from the chamber. Using it opens the chamber's screen at the lower
 * position, and breaking it breaks the chamber too. A neighbour update removes it whenever the
 * block below is no longer a chamber, so the pair is not left half-built.
 */
package hu.renvetra.block;

import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class PlantGrowthChamberProxyBlock extends Block {
    /**
     * This two-box shape differs from the chamber's own and is returned for both shape queries.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(Block.m_49796_(3, 0, 3, 13, 11, 13), Block.m_49796_(2, 11, 2, 14, 14, 14));

    public PlantGrowthChamberProxyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // INVISIBLE means no model is drawn in this space; what shows here comes from the chamber
        // below.
        return RenderShape.INVISIBLE;
    }

    @Override
    public String m_7705_() {
        // Delegating to the chamber makes both blocks report the same string.
        return ModBlocks.PLANT_GROWTH_CHAMBER.get().m_7705_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction side, @Nullable BlockState queryState, @Nullable BlockPos queryPos) {
        BlockState baseState = level.m_8055_(pos.m_7495_());
        // The chamber's state is substituted only when the block below really is a chamber;
        // otherwise the default appearance from super applies.
        return baseState.m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER.get()) ? baseState : super.getAppearance(state, level, pos, side, queryState, queryPos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (player.m_21120_(hand).m_150930_(ModItems.WRENCH.get())) {
            return InteractionResult.PASS;
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos.m_7495_()) instanceof PlantGrowthChamberBlockEntity chamber && player instanceof ServerPlayer serverPlayer) {
            // The screen is opened with the lower position, so the menu is bound to the chamber's
            // entity rather than this block's.
            NetworkHooks.openScreen(serverPlayer, chamber, pos.m_7495_());
            return InteractionResult.CONSUME;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && level.m_8055_(pos.m_7495_()).m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER.get())) {
            // The chamber below is destroyed along with the proxy, passing the negation of
            // player.m_7500_() as the second argument. The chamber's own removal then clears this
            // proxy position.
            level.m_46953_(pos.m_7495_(), !player.m_7500_(), player);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Remove the proxy once the chamber below it is gone
        if (!level.f_46443_ && !level.m_8055_(pos.m_7495_()).m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER.get())) {
            // Any neighbour change triggers this check, so the proxy disappears on the first
            // update after the chamber goes.
            level.m_7471_(pos, false);
        }
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Hands out a new stack of the chamber block rather than of the proxy.
        return new ItemStack(ModBlocks.PLANT_GROWTH_CHAMBER.get());
    }
}
