package hu.renvetra.client;

import hu.renvetra.TestHost;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void look() {
        ClientPlay.configure("[atomizer]\ntier1ProcessSeconds = 2\n");
        TestHost.start();
        ClientPlay.floor(-12, -12, 12, 12);
        TestHost.startClient();
        TestHost.player.setYRot(0);
        Object[][] machines = {{ModItems.ATOMIZER.get(), new BlockPos(-8, 64, 3)}, {ModItems.COLLECTOR.get(), new BlockPos(-5, 64, 3)},
            {ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(-2, 64, 3)}, {ModItems.CORE_CHARGER.get(), new BlockPos(2, 64, 6)},
            {ModItems.GEODE_BOMB.get(), new BlockPos(5, 64, 3)}, {ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(8, 64, 3)}};
        for (Object[] m : machines) {
            BlockPos pos = (BlockPos) m[1];
            ClientPlay.useOn(pos.m_7495_(), Direction.UP, new ItemStack((Item) m[0]));
            ClientPlay.tick(1);
            System.out.println(m[0] + " client block " + TestHost.minecraft.f_91073_.m_8055_(pos) + " above " + TestHost.minecraft.f_91073_.m_8055_(pos.m_7494_()) + " be " + TestHost.minecraft.f_91073_.m_7702_(pos));
            ClientPlay.open(pos);
            System.out.println("screen " + TestHost.minecraft.f_91080_ + " menu " + TestHost.minecraft.f_91074_.f_36096_ + " server " + TestHost.player.f_36096_);
            TestHost.minecraft.f_91074_.m_6915_();
            System.out.println("closed: " + TestHost.minecraft.f_91080_ + " " + TestHost.player.f_36096_);
        }
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEV_RECIPE_EDITOR.get()));
        TestHost.minecraft.f_91072_.useItem(TestHost.minecraft.f_91074_, InteractionHand.MAIN_HAND);
        ClientPlay.tick(1);
        System.out.println("screen " + TestHost.minecraft.f_91080_);
        ClientPlay.frame(200, 100).forEach(System.out::println);
    }
}
