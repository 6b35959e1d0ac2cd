/*
 * Runs one end-to-end pass of the chamber in its own fresh game folder. The config sets only the
 * energy per tick, so it shares no state with the rules tests. The test places the chamber, opens
 * it through the top, loads it, powers it, times one cycle, takes the output from below, checks
 * that progress survives a save and reload, and breaks the top.
 */
package hu.renvetra.plant;

import static hu.renvetra.plant.ChamberPlay.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.menu.PlantGrowthChamberMenu;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Job 9: the Plant Growth Chamber grows a plant on its substrate into outputs. */
class PlantGrowthChamberTest {
    @Test
    void wheatSeedsOnFarmlandGrowIntoWheatThatLeavesThroughTheBottom() {
        ChamberPlay.start("[plantGrowthChamber]\nenergyPerTick = 1\n");
        BlockPos pos = ChamberPlay.place(0);
        assertTrue(TestHost.level.m_8055_(pos.m_7494_()).m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER_PROXY.get()));

        // Using the top opens the chamber below.
        AbstractContainerMenu menu = ChamberPlay.open(pos.m_7494_());
        assertInstanceOf(PlantGrowthChamberMenu.class, menu);
        // Five plants on the cursor and four come back: the plant slot takes one.
        assertEquals(4, click(menu, 0, new ItemStack(Items.f_42404_, 5)).m_41613_());
        // An empty cursor means the substrate slot took its item.
        assertTrue(click(menu, 1, new ItemStack(Blocks.f_50093_)).m_41619_());
        TestHost.player.m_6915_();

        ChamberPlay.back(pos).receiveEnergy(10000, false);
        // The chamber is lit as soon as energy arrives, before any tick.
        assertTrue(TestHost.level.m_8055_(pos).m_61143_(PlantGrowthChamberBlock.LIT));
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.chamber(pos);
        // Wheat seeds take five minutes, one energy a tick (from config).
        TestHost.server.tick(5999);
        assertEquals(0, ChamberPlay.count(chamber, Items.f_42405_));
        TestHost.server.tick(1);
        assertEquals(1, ChamberPlay.count(chamber, Items.f_42405_));
        // 6000 ticks at one energy each leave 10000 - 6000 = 4000.
        assertEquals(4000, chamber.getEnergyStored());

        IItemHandler bottom = chamber.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // The output is pulled from bottom slot 0.
        assertTrue(bottom.extractItem(0, 64, false).m_150930_(Items.f_42405_));

        TestHost.server.tick(100);
        TestHost.level.loadAll(TestHost.level.saveAll());
        chamber = ChamberPlay.chamber(pos);
        assertTrue(chamber.getItemHandler().getStackInSlot(PlantGrowthChamberBlockEntity.PLANT_SLOT).m_150930_(Items.f_42404_));
        assertEquals(100, chamber.getProgress());
        // After 100 more ticks and a save and reload, the plant is still in place, progress is 100
        // and the energy is 4000 - 100.
        assertEquals(3900, chamber.getEnergyStored());

        // Breaking the top breaks the chamber: one chamber item and what it held.
        TestHost.player.gameMode.destroyBlock(pos.m_7494_());
        assertTrue(TestHost.level.m_8055_(pos).m_60795_() && TestHost.level.m_8055_(pos.m_7494_()).m_60795_());
        List<ItemStack> drops = ChamberPlay.drops(pos);
        // Breaking the top removes both halves and drops one chamber item along with the substrate
        // it held.
        assertEquals(1, drops.stream().filter(stack -> stack.m_150930_(ModItems.PLANT_GROWTH_CHAMBER.get())).count(), drops.toString());
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(Blocks.f_50093_.m_5456_())), drops.toString());
    }
}
