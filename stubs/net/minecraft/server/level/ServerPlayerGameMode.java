// Stand-in for net.minecraft.server.level.ServerPlayerGameMode: only what Atomix uses.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// A player's actions on the server: right-click on a block or in the air, and breaking a block.
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // Right-click on a block: the block's use first (skipped while sneaking with something in a
    // hand), then the held item's useOn. In creative the stack's count is kept.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hitResult) {
        BlockPos pos = hitResult.m_82425_();
        BlockState state = level.m_8055_(pos);
        boolean holdingSomething = !player.getMainHandItem().m_41619_() || !player.getOffhandItem().m_41619_();
        boolean bypassBlock = player.m_6144_() && holdingSomething;
        if (!bypassBlock) {
            InteractionResult result = state.use(level, player, hand, hitResult);
            if (result.m_19077_()) {
                return result;
            }
        }
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(player, hand, hitResult);
        if (player.m_7500_()) {
            int count = stack.m_41613_();
            InteractionResult result = stack.m_41720_().m_6225_(context);
            stack.m_41764_(count);
            return result;
        }
        return stack.m_41720_().m_6225_(context);
    }

    // Right-click in the air: the item's use; the hand gets the stack it returns.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result != stack || result.m_41613_() != count) {
            if (player.m_7500_() && !result.m_41619_()) {
                result.m_41764_(count);
            }
            player.setItemInHand(hand, result.m_41619_() ? ItemStack.f_41583_ : result);
        }
        return holder.m_19089_();
    }

    // Breaking a block: playerWillDestroy, the block is removed, and unless creative its drops
    // (state.getDrops) pop out.
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        Block block = state.m_60734_();
        block.m_5707_(level, pos, state, player);
        boolean removed = level.m_7471_(pos, false);
        if (removed && !player.m_7500_() && level instanceof ServerLevel serverLevel) {
            Block.dropResources(state, serverLevel, pos, blockEntity);
        }
        return removed;
    }
}
