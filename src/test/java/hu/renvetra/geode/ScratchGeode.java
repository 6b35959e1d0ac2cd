package hu.renvetra.geode;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.debug.GeodeBombDebugManager;
import hu.renvetra.registry.ModItems;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

class ScratchGeode {
    @Test
    void run() throws Exception {
        TestHost.start();
        var level = TestHost.level; var player = TestHost.player;
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) for (int y = 50; y < 64; y++)
            level.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
        BlockPos floor = new BlockPos(2, 63, 0);
        ItemStack item = new ItemStack(ModItems.GEODE_BOMB.get(), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, item);
        var r = player.gameMode.useItemOn(player, level, item, InteractionHand.MAIN_HAND, BlockHitResult.onFace(floor, Direction.UP));
        BlockPos bomb = floor.m_7494_();
        System.out.println("place " + r + " " + level.m_8055_(bomb));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        r = player.gameMode.useItemOn(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, BlockHitResult.onFace(bomb, Direction.UP));
        System.out.println("use " + r + " menu " + player.f_36096_);
        player.f_36093_.m_6836_(9, new ItemStack(Items.f_42791_, 3));
        player.f_36093_.m_6836_(10, new ItemStack(Blocks.f_50069_.m_5456_(), 3));
        player.f_36096_.m_150399_(1, 0, ClickType.QUICK_MOVE, player);
        player.f_36096_.m_150399_(2, 0, ClickType.QUICK_MOVE, player);
        var be = (GeodeBombBlockEntity) level.m_7702_(bomb);
        System.out.println("slot " + be.getItemHandler().getStackInSlot(0) + " inv9 " + player.f_36093_.m_8020_(9) + " inv10 " + player.f_36093_.m_8020_(10));
        player.m_6915_();
        ItemStack shard = new ItemStack(Items.f_151049_, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, shard);
        r = player.gameMode.useItemOn(player, level, shard, InteractionHand.MAIN_HAND, BlockHitResult.onFace(bomb, Direction.UP));
        System.out.println("arm " + r + " " + level.m_8055_(bomb) + " shard " + shard + " bar " + player.actionBarMessages.stream().map(c -> c.getString()).toList());
        GeodeBombDebugManager.capture(player, level, bomb, 6);
        for (int i = 0; i < 100; i++) {
            level.m_7654_().tick();
        }
        System.out.println("bar " + player.actionBarMessages.stream().map(c -> c.getString()).toList());
        System.out.println("bomb now " + level.m_8055_(bomb) + " player " + player.m_20182_() + " expl " + level.explosions.size() + " particles " + level.sentParticles.size());
        Map<String,Integer> counts = new TreeMap<>();
        for (int dx = -7; dx <= 7; dx++) for (int dy = -7; dy <= 7; dy++) for (int dz = -7; dz <= 7; dz++) {
            var s = level.m_8055_(bomb.m_7918_(dx, dy, dz)); counts.merge(s.m_60734_().toString(), 1, Integer::sum);
        }
        System.out.println(counts);
        for (var e : level.entities) if (e instanceof ItemEntity ie) System.out.println(" drop " + ie.getItem());
        System.out.println("restore " + GeodeBombDebugManager.restore(player, level) + " " + level.m_8055_(bomb) + " " + level.m_8055_(bomb.m_7495_()) + " bar " + player.actionBarMessages.get(player.actionBarMessages.size()-1).getString());
    }
}
