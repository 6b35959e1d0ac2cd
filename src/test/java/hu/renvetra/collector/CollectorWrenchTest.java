/*
 * Tests the Collector on a server-only host. Machines are placed on stone and given a Collector
 * Upgrade through the atomizer's upgrade menu. They are linked by using the wrench on the machine
 * and then on the Collector, which pulls their outputs on ticks. Before each test the wrench
 * stack, sneaking flag, action-bar messages and loose drops are reset. Each wrench use is judged
 * by the last action-bar message it left.
 */
package hu.renvetra.collector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: linking machines to a Collector with the Wrench, and the Collector pulling their outputs (range 6). */
class CollectorWrenchTest {
    static ItemStack wrench;

    @BeforeAll
    static void start() {
        // One-second processing with no energy cost lets atomizers run unpowered. Range 6 is what
        // puts an atomizer 7 blocks away out of reach.
        TestHost.writeConfig("[atomizer]\ntier1ProcessSeconds = 1\nenergyPerTick = 0\n[collector]\nrange = 6\n");
        TestHost.start();
    }

    @BeforeEach
    void reset() {
        // A fresh wrench for each test, so a selection left on the old stack cannot carry over.
        wrench = new ItemStack(ModItems.WRENCH.get());
        TestHost.player.setShiftKeyDown(false);
        TestHost.player.actionBarMessages.clear();
        // Picks up items dropped by earlier tests, so the last test's drop count sees only its
        // own.
        TestHost.pickUpDrops();
    }

    /** Places the block of item on a stone block below pos; returns the block entity at pos. */
    static <T> T place(BlockPos pos, ItemStack item) {
        // Sets stone at the spot passed to useOn first, since this class never lays a floor.
        TestHost.level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        TestHost.useOn(pos.m_7495_(), Direction.UP, item);
        // The unchecked cast means a wrong type only fails where the caller assigns the result.
        @SuppressWarnings("unchecked")
        T blockEntity = (T) TestHost.level.m_7702_(pos);
        return blockEntity;
    }

    static AtomizerBlockEntity atomizer(BlockPos pos) {
        return place(pos, new ItemStack(ModItems.ATOMIZER.get()));
    }

    static CollectorBlockEntity collector(BlockPos pos) {
        return place(pos, new ItemStack(ModItems.COLLECTOR.get()));
    }

    /** Opens the atomizer's upgrade screen and clicks stack (put in inventory slot 9) into the collector upgrade slot. */
    static void upgradeSlot(AtomizerBlockEntity atomizer, ItemStack stack) {
        // Using an empty hand on the atomizer's north face opens its menu, and the button switches
        // it to the upgrade menu.
        TestHost.useOn(atomizer.m_58899_(), Direction.NORTH, ItemStack.f_41583_);
        TestHost.player.f_36096_.m_6366_(TestHost.player, AtomizerMenu.BUTTON_OPEN_UPGRADES);
        AbstractContainerMenu upgrades = TestHost.player.f_36096_;
        boolean takeOut = stack.m_41619_();
        TestHost.player.m_150109_().m_6836_(9, stack);
        // Putting an upgrade in picks up from menu slot 3 and drops it on slot 0. Taking one out
        // (an empty stack) reverses the two clicks.
        upgrades.m_150399_(takeOut ? 0 : 3, 0, ClickType.PICKUP, TestHost.player);
        upgrades.m_150399_(takeOut ? 3 : 0, 0, ClickType.PICKUP, TestHost.player);
        TestHost.player.m_6915_();
    }

    static AtomizerBlockEntity upgradedAtomizer(BlockPos pos) {
        AtomizerBlockEntity atomizer = atomizer(pos);
        upgradeSlot(atomizer, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()));
        return atomizer;
    }

    /** Uses the wrench on pos (sneaking or not) and returns the action bar message it gave. */
    static String wrench(BlockPos pos, boolean sneaking) {
        TestHost.player.setShiftKeyDown(sneaking);
        TestHost.player.actionBarMessages.clear();
        TestHost.useOn(pos, Direction.UP, wrench);
        // Sneaking is switched off after each use, so a later use is not taken as sneaking.
        TestHost.player.setShiftKeyDown(false);
        List<Component> messages = TestHost.player.actionBarMessages;
        // Returns null rather than throwing when the use gave no message.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }

    static void link(BlockPos machine, BlockPos collector) {
        // The collector use comes second and clears the machine's message, so only the collector's
        // answer remains.
        wrench(machine, false);
        wrench(collector, false);
    }

    @Test
    void wrenchLinksAnAtomizerAndTheCollectorPullsOneAtomEveryFiveTicks() {
        AtomizerBlockEntity atomizer = upgradedAtomizer(new BlockPos(0, 65, 0));
        atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.WEST).orElse(null)
                .insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
        // In 58 ticks three atoms build up in the output slot before any collector exists.
        TestHost.server.tick(58);
        assertEquals(3, atomizer.getItemHandler().getStackInSlot(1).m_41613_());

        CollectorBlockEntity collector = collector(new BlockPos(4, 65, 0));
        // Using the wrench one block higher than the atomizer's position, at y 66, still selects
        // it.
        assertEquals("Wrench: Atomizer selected", wrench(new BlockPos(0, 66, 0), false));
        assertEquals("Wrench: Collector linked (1/18)", wrench(new BlockPos(4, 65, 0), false));
        assertEquals(ChatFormatting.GREEN.getColor(), TestHost.player.actionBarMessages.get(0).getStyle().getColor());
        assertEquals(List.of(new BlockPos(0, 65, 0)), collector.getLinkedMachines());
        // Linking clears the wrench's tag, so the next link must select a machine again.
        assertNull(wrench.m_41783_());

        // Each tick the stored count rises by one exactly when game time is a multiple of 5. The
        // loop stops once three atoms are pulled.
        for (int pulled = 0; pulled < 3; ) {
            TestHost.server.tick(1);
            int stored = collector.m_8020_(0).m_41613_();
            assertEquals(TestHost.level.m_46467_() % 5 == 0 ? pulled + 1 : pulled, stored);
            pulled = stored;
        }
        assertTrue(collector.m_8020_(0).m_150930_(ModItems.DIRT_ATOM.get()));
        // Three pulls empty the atomizer's output slot, and all three end as dirt atoms in
        // collector slot 0.
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
    }

    @Test
    void linkNeedsASelectedMachineWithACollectorUpgradeAndAFreePlace() {
        collector(new BlockPos(0, 65, 10));
        BlockPos collectorPos = new BlockPos(0, 65, 10);
        assertEquals("Wrench: Select an Atomizer, Core Charger, Crystal Resonator, or Plant Growth Chamber first",
                wrench(collectorPos, false));
        AtomizerBlockEntity bare = atomizer(new BlockPos(2, 65, 10));
        wrench(bare.m_58899_(), false);
        // The failed link keeps the selection: once the upgrade is in, the next collector use
        // links without selecting again.
        assertEquals("Wrench: Collector Upgrade required in Atomizer", wrench(collectorPos, false));
        upgradeSlot(bare, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()));
        assertEquals("Wrench: Collector linked (1/18)", wrench(collectorPos, false));
        link(bare.m_58899_(), collectorPos);
        // get(0) is the collector's answer, since each wrench call clears earlier messages.
        assertEquals("Wrench: Machine already linked or Collector full", TestHost.player.actionBarMessages.get(0).getString());

        AtomizerBlockEntity gone = upgradedAtomizer(new BlockPos(4, 65, 10));
        wrench(gone.m_58899_(), false);
        // The selected atomizer is broken before the link, so the collector reports it missing and
        // the wrench's tag is cleared.
        TestHost.player.gameMode.destroyBlock(gone.m_58899_());
        assertEquals("Wrench: Stored machine is missing", wrench(collectorPos, false));
        assertNull(wrench.m_41783_());

        // Seventeen more atomizers at x -7 to 9 join the first for 18 links, the limit. A
        // nineteenth is then refused.
        for (int i = 1; i < 18; i++) {
            link(upgradedAtomizer(new BlockPos(-8 + i, 65, 13)).m_58899_(), collectorPos);
        }
        assertEquals("Wrench: Collector linked (18/18)", TestHost.player.actionBarMessages.get(0).getString());
        link(upgradedAtomizer(new BlockPos(-8, 65, 16)).m_58899_(), collectorPos);
        assertEquals("Wrench: Machine already linked or Collector full", TestHost.player.actionBarMessages.get(0).getString());
    }

    @Test
    void sneakingUnlinksAMachineOrClearsACollectorAndTakingTheUpgradeOutUnlinks() {
        BlockPos first = new BlockPos(20, 65, 0);
        BlockPos second = new BlockPos(20, 65, 4);
        collector(first);
        CollectorBlockEntity other = collector(second);
        AtomizerBlockEntity atomizer = upgradedAtomizer(new BlockPos(22, 65, 2));
        link(atomizer.m_58899_(), first);
        link(atomizer.m_58899_(), second);
        // A sneaking use at the atomizer's m_7494_ position unlinks it from both collectors at
        // once. Repeated, it finds no link.
        assertEquals("Wrench: Atomizer unlinked from 2 Collector(s)", wrench(atomizer.m_58899_().m_7494_(), true));
        assertEquals("Wrench: No Collector link found for this Atomizer", wrench(atomizer.m_58899_(), true));

        link(atomizer.m_58899_(), second);
        link(upgradedAtomizer(new BlockPos(18, 65, 2)).m_58899_(), second);
        assertEquals(2, other.getLinkedMachineCount());
        // A sneaking use on the collector drops all its links at once, here 2.
        assertEquals("Wrench: Collector links cleared", wrench(second, true));
        assertEquals(0, other.getLinkedMachineCount());

        link(atomizer.m_58899_(), second);
        // Taking the upgrade out through the menu also removes the atomizer's link from the
        // collector.
        upgradeSlot(atomizer, ItemStack.f_41583_);
        assertFalse(atomizer.hasCollectorUpgrade());
        assertEquals(0, other.getLinkedMachineCount());
    }

    @Test
    void machinesOutOfRangeAreSkippedAndLinksToRemovedMachinesAreDropped() {
        BlockPos collectorPos = new BlockPos(40, 65, 0);
        CollectorBlockEntity collector = collector(collectorPos);
        // far is 7 blocks from the collector, past range 6; beyondScan is 40 away.
        AtomizerBlockEntity far = upgradedAtomizer(new BlockPos(47, 65, 0));
        AtomizerBlockEntity beyondScan = upgradedAtomizer(new BlockPos(80, 65, 0));
        for (AtomizerBlockEntity atomizer : List.of(far, beyondScan)) {
            atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.EAST).orElse(null)
                    .insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
            link(atomizer.m_58899_(), collectorPos);
        }
        TestHost.server.tick(25);
        // Linking did not check distance. After 25 ticks nothing has been pulled from either
        // atomizer, and both links remain.
        assertTrue(collector.m_7983_());
        assertEquals(2, collector.getLinkedMachineCount());

        TestHost.player.gameMode.destroyBlock(beyondScan.m_58899_());
        // Breaking the distant atomizer does not unlink it right away. Five ticks later the
        // collector has dropped that link.
        assertEquals(2, collector.getLinkedMachineCount());
        TestHost.server.tick(5);
        assertEquals(List.of(far.m_58899_()), collector.getLinkedMachines());
        TestHost.player.gameMode.destroyBlock(far.m_58899_().m_7494_()); // within the scan: unlinked at once
        assertEquals(0, collector.getLinkedMachineCount());
    }

    @Test
    void automationOnlyTakesOutAndBreakingOrReloadingKeepsTheItems() {
        BlockPos collectorPos = new BlockPos(60, 65, 20);
        CollectorBlockEntity collector = collector(collectorPos);
        AtomizerBlockEntity atomizer = upgradedAtomizer(new BlockPos(62, 65, 20));
        atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.EAST).orElse(null)
                .insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
        link(atomizer.m_58899_(), collectorPos);
        TestHost.server.tick(45);
        assertEquals(2, collector.m_8020_(0).m_41613_());

        for (Direction side : Direction.values()) {
            IItemHandler handler = collector.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
            // From every side, inserting 3 atoms into slot 1 gives all 3 back, while a simulated
            // extract from slot 0 gives 1. Automation can therefore only take out.
            assertEquals(3, handler.insertItem(1, new ItemStack(ModItems.DIRT_ATOM.get(), 3), false).m_41613_());
            assertEquals(1, handler.extractItem(0, 1, true).m_41613_());
        }
        assertTrue(collector.m_8020_(1).m_41619_());
        IItemHandler handler = collector.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
        // A real extract from below takes one of the two atoms, leaving 1.
        assertEquals(1, handler.extractItem(0, 1, false).m_41613_());
        assertEquals(1, collector.m_8020_(0).m_41613_());

        // Saving and reloading the level rebuilds the collector with its link and its remaining
        // atom.
        TestHost.level.loadAll(TestHost.level.saveAll());
        CollectorBlockEntity loaded = (CollectorBlockEntity) TestHost.level.m_7702_(collectorPos);
        assertEquals(List.of(atomizer.m_58899_()), loaded.getLinkedMachines());
        assertEquals(1, loaded.m_8020_(0).m_41613_());

        TestHost.player.gameMode.destroyBlock(collectorPos);
        List<ItemStack> drops = TestHost.pickUpDrops();
        // Breaking the collector drops two stacks: the collector itself and its single dirt atom.
        assertEquals(2, drops.size(), drops.toString());
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(ModItems.COLLECTOR.get()) && stack.m_41613_() == 1));
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(ModItems.DIRT_ATOM.get()) && stack.m_41613_() == 1));
    }
}
