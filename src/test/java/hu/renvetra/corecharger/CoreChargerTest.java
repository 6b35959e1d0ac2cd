/*
 * Drives a placed Core Charger in the test world through placement, menus, absorbing, automation,
 * breaking and save/load, checking results after a set number of server ticks. Each test places
 * its own charger at its own position on the floor built once in start(), so the tests share one
 * level but not one machine. Energy goes in through the bottom face and items through the back
 * face, matching the sides each capability is offered on. Timings are written as absorb counts
 * times ABSORB, so an assertion placed one tick before or after a multiple shows exactly when an
 * absorb lands.
 */
package hu.renvetra.corecharger;

import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_BLOCK;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_CORE_BASE;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_FRAGMENT;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.OUTPUT_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.block.CoreChargerBlock.Part;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.menu.CoreChargerMenu;
import hu.renvetra.menu.CoreChargerUpgradeMenu;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 6: the Core Charger in the world (absorbing one item a second, 100 energy each). */
class CoreChargerTest {
    /**
     * Ticks between two absorbs; the class comment's "one item a second" at 20 ticks a second.
     * Every wait below is a number of absorbs times this.
     */
    private static final int ABSORB = 20;

    /**
     * Play.configure runs before the host starts, so its setup is in place when the world is
     * created; the floor spans every test position used below.
     */
    @BeforeAll
    static void start() {
        Play.configure();
        TestHost.start();
        TestHost.floor(-12, -12, 12, 12);
    }

    /**
     * Returns the four cells with the main cell first; test one checks that this order matches
     * Part.values(), and the other tests pick a cell by index from it.
     */
    private static BlockPos[] cells(BlockPos main) {
        BlockPos front = main.m_121945_(Direction.NORTH);
        return new BlockPos[] {main, main.m_7494_(), front, front.m_7494_()};
    }

    /**
     * Fills the charger with 10000 energy through the bottom face, the only side test five finds
     * energy on, and returns that storage so a test can read what is left. With 100 energy per
     * absorb this pays for exactly 100 absorbs.
     */
    private static IEnergyStorage powerFromBelow(CoreChargerBlockEntity charger) {
        IEnergyStorage energy = charger.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).orElse(null);
        energy.receiveEnergy(10000, false);
        return energy;
    }

    /**
     * The back is SOUTH because every charger here faces NORTH; the item handler on this side
     * applies the slot rules checked in test five.
     */
    private static IItemHandler back(CoreChargerBlockEntity charger) {
        return charger.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.SOUTH).orElse(null);
    }

    /**
     * The remainder returned by insertItem is dropped, so a test sees any rejected part only by
     * reading the slot afterwards.
     */
    private static void feed(CoreChargerBlockEntity charger, int slot, ItemStack stack) {
        back(charger).insertItem(slot, stack, false);
    }

    /**
     * Reads the internal handler rather than the back face, so input slots can be checked even
     * though the back face lets nothing out of them.
     */
    private static ItemStack slot(CoreChargerBlockEntity charger, int slot) {
        return charger.getItemHandler().getStackInSlot(slot);
    }

    @Test
    void poweredChargerTurnsBasicCoreDirtAndFragmentsIntoDirtCore() {
        BlockPos main = new BlockPos(0, 64, -6);
        // The loop checks all four cells for their part and a NORTH facing before any power is
        // added.
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        Part[] parts = Part.values();
        for (int i = 0; i < 4; i++) {
            BlockState state = TestHost.level.m_8055_(cells(main)[i]);
            assertEquals(parts[i], state.m_61143_(CoreChargerBlock.PART));
            assertEquals(Direction.NORTH, state.m_61143_(CoreChargerBlock.FACING));
        }
        IEnergyStorage energy = powerFromBelow(charger);

        // Any cell opens the main cell's menu: here the top front one.
        TestHost.useOn(cells(main)[3], Direction.NORTH, ItemStack.f_41583_);
        assertInstanceOf(CoreChargerMenu.class, TestHost.player.f_36096_);
        // Shift-clicks must route each stack to its own input slot; the assertion on 64 shows the
        // whole block stack arrived.
        Play.shiftClickIn(new ItemStack(ModItems.BASIC_CORE.get()));
        Play.shiftClickIn(new ItemStack(Blocks.f_50493_, 64));
        Play.shiftClickIn(new ItemStack(ModItems.CORE_FRAGMENT.get(), 20));
        assertEquals(64, slot(charger, INPUT_SLOT_BLOCK).m_41613_());

        // 64 blocks plus 20 fragments make 84 absorbs, so at 84 * 20 - 1 = 1679 ticks the last
        // absorb has not yet landed and the output is still empty.
        TestHost.server.tick(84 * ABSORB - 1);
        assertTrue(slot(charger, OUTPUT_SLOT).m_41619_());
        TestHost.server.tick(1);
        assertTrue(slot(charger, OUTPUT_SLOT).m_150930_(ModItems.DIRT_CORE.get()));
        // Slots 0 to 2 are the three inputs here; all must be consumed along with the core base
        // that became the output.
        for (int i = 0; i < 3; i++) {
            assertTrue(slot(charger, i).m_41619_(), "slot " + i);
        }
        // 84 absorbs at 100 each leave 10000 - 8400 = 1600.
        assertEquals(10000 - 84 * 100, energy.getEnergyStored());
        // The menu is closed so the next test's interactions start with no container open.
        TestHost.player.m_6915_();
    }

    /**
     * Two chargers run side by side on the same ticks; both get a basic core and 20 fragments,
     * then differ only in the block they are fed.
     */
    @Test
    void woodAndNatureCoresTakeEachOfTheirInputsUpToItsCost() {
        CoreChargerBlockEntity wood = Play.placeCharger(new BlockPos(8, 64, 4));
        CoreChargerBlockEntity nature = Play.placeCharger(new BlockPos(12, 64, 4));
        for (CoreChargerBlockEntity charger : List.of(wood, nature)) {
            powerFromBelow(charger);
            feed(charger, INPUT_SLOT_CORE_BASE, new ItemStack(ModItems.BASIC_CORE.get()));
            feed(charger, INPUT_SLOT_FRAGMENT, new ItemStack(ModItems.CORE_FRAGMENT.get(), 20));
        }
        feed(wood, INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_50746_, 15));
        feed(nature, INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_50050_, 25));
        // 23 absorb windows are more than either charger needs: the wood one takes 10 of its 15
        // and the nature one 20 of its 25, which leaves 5 in each slot as asserted.
        TestHost.server.tick(23 * ABSORB);
        // Ten oak saplings and twenty oak leaves are taken, then each waits for its other inputs.
        assertEquals(5, slot(wood, INPUT_SLOT_BLOCK).m_41613_());
        assertEquals(5, slot(nature, INPUT_SLOT_BLOCK).m_41613_());
        assertEquals("nature_core", CrystalModelItem.getChargeRecipe(slot(nature, INPUT_SLOT_CORE_BASE)));
        // All 20 fragments are still there, so fragments wait until every block ingredient is
        // complete.
        assertEquals(20, slot(wood, INPUT_SLOT_FRAGMENT).m_41613_());

        // Each remaining sapling kind is put in with setStackInSlot, replacing what is left in the
        // slot, and given exactly 10 absorbs to take its 10.
        for (var sapling : List.of(Blocks.f_50747_, Blocks.f_50749_, Blocks.f_50750_)) {
            wood.getItemHandler().setStackInSlot(INPUT_SLOT_BLOCK, new ItemStack(sapling, 10));
            TestHost.server.tick(10 * ABSORB);
        }
        // Twenty more absorbs take the 20 fragments, after which the wood core appears in the
        // output.
        TestHost.server.tick(20 * ABSORB);
        assertTrue(slot(wood, OUTPUT_SLOT).m_150930_(ModItems.WOOD_CORE.get()));
    }

    @Test
    void placingNeedsAllFourCellsFree() {
        BlockPos main = new BlockPos(4, 64, -6);
        // Starts at 1 because cell 0 is the main cell itself, the placement target; each other
        // cell is filled in turn and cleared again after its check.
        for (int blocked = 1; blocked < 4; blocked++) {
            BlockPos cell = cells(main)[blocked];
            TestHost.level.m_46597_(cell, Blocks.f_50069_.m_49966_());
            ItemStack item = new ItemStack(ModItems.CORE_CHARGER.get());
            // A failed placement must leave the item stack at 1 and the main position unchanged.
            assertEquals(InteractionResult.FAIL, TestHost.useOn(main.m_7495_(), Direction.UP, item));
            assertEquals(1, item.m_41613_());
            assertTrue(TestHost.level.m_8055_(main).m_60795_());
            TestHost.level.m_46597_(cell, Blocks.f_50016_.m_49966_());
        }
        Play.placeCharger(main);
        assertTrue(TestHost.level.m_8055_(cells(main)[3]).m_60713_(ModBlocks.CORE_CHARGER.get()));
    }

    @Test
    void breakingAnyCellRemovesAllFourAndDropsOneChargerWithTheContents() {
        BlockPos main = new BlockPos(8, 64, -6);
        // Repeats the break for each of the four cells, placing a fresh charger each time at the
        // same position.
        for (int broken = 0; broken < 4; broken++) {
            CoreChargerBlockEntity charger = Play.placeCharger(main);
            feed(charger, INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_50493_, 5));
            charger.getUpgradeHandler().setStackInSlot(0, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()));
            // Collects and discards anything already lying around so the next pickUpDrops returns
            // only this break's drops.
            Play.pickUpDrops();

            TestHost.player.gameMode.destroyBlock(cells(main)[broken]);
            for (BlockPos cell : cells(main)) {
                assertTrue(TestHost.level.m_8055_(cell).m_60795_(), "cell " + cell + " after breaking " + broken);
            }
            List<ItemStack> drops = Play.pickUpDrops();
            // Three drops: the charger item, the 5 blocks from the block slot and the collector
            // upgrade.
            assertEquals(3, drops.size(), drops.toString());
            assertEquals(1, drops.stream().filter(stack -> stack.m_150930_(ModItems.CORE_CHARGER.get())).count());
            assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get())));
        }

        // In creative the charger item is not dropped; the contents still are.
        TestHost.player.setCreative(true);
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        feed(charger, INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_50493_, 5));
        TestHost.player.gameMode.destroyBlock(cells(main)[1]);
        // Creative mode is switched back off right away so later breaks in other tests drop their
        // charger item.
        TestHost.player.setCreative(false);
        assertTrue(TestHost.level.m_8055_(main).m_60795_());
        List<ItemStack> drops = Play.pickUpDrops();
        // Only the 5 blocks drop, as this charger had no upgrade fitted and creative drops no
        // charger item.
        assertEquals(1, drops.size(), drops.toString());
        assertTrue(drops.get(0).m_150930_(Blocks.f_50493_.m_5456_()));
    }

    @Test
    void automationUsesTheBackFaceAndEnergyOnlyEntersFromBelow() {
        CoreChargerBlockEntity charger = Play.placeCharger(new BlockPos(-4, 64, -6));
        // Four sides offer neither capability; DOWN offers only energy and SOUTH only items.
        for (Direction side : new Direction[] {Direction.NORTH, Direction.EAST, Direction.WEST, Direction.UP}) {
            assertFalse(charger.getCapability(ForgeCapabilities.ITEM_HANDLER, side).isPresent(), side.toString());
            assertFalse(charger.getCapability(ForgeCapabilities.ENERGY, side).isPresent(), side.toString());
        }
        assertFalse(charger.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).isPresent());
        assertFalse(charger.getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).isPresent());
        IItemHandler back = back(charger);
        ItemStack dirt = new ItemStack(Blocks.f_50493_, 3);
        ItemStack dirtCore = new ItemStack(ModItems.DIRT_CORE.get());
        // Each input slot takes only its own kind (one core at most); the output slot takes nothing.
        assertSame(dirt, back.insertItem(INPUT_SLOT_FRAGMENT, dirt, true));
        assertSame(dirtCore, back.insertItem(INPUT_SLOT_BLOCK, dirtCore, true));
        assertSame(dirtCore, back.insertItem(INPUT_SLOT_CORE_BASE, dirtCore, true));
        assertSame(dirtCore, back.insertItem(OUTPUT_SLOT, dirtCore, true));
        // Two basic cores offered, one taken: the core base slot holds at most one, so the
        // remainder has a count of 1.
        assertEquals(1, back.insertItem(INPUT_SLOT_CORE_BASE, new ItemStack(ModItems.BASIC_CORE.get(), 2), false).m_41613_());
        back.insertItem(INPUT_SLOT_BLOCK, dirt, false);
        // Only the output slot can be taken out.
        charger.getItemHandler().setStackInSlot(OUTPUT_SLOT, dirtCore);
        assertTrue(back.extractItem(INPUT_SLOT_BLOCK, 1, false).m_41619_());
        assertTrue(back.extractItem(OUTPUT_SLOT, 1, false).m_150930_(ModItems.DIRT_CORE.get()));

        // Without energy nothing is absorbed.
        TestHost.server.tick(3 * ABSORB);
        assertEquals(3, slot(charger, INPUT_SLOT_BLOCK).m_41613_());
        powerFromBelow(charger);
        TestHost.server.tick(ABSORB);
        assertEquals(2, slot(charger, INPUT_SLOT_BLOCK).m_41613_());
    }

    @Test
    void autoOutputButtonPushesFinishedCoresIntoTheAtomizerBehind() {
        BlockPos main = new BlockPos(-8, 64, -6);
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        // An atomizer behind the charger, turned so that one of its input sides faces it.
        BlockPos behind = main.m_121945_(Direction.SOUTH);
        // With the player's yaw at 90 the atomizer is placed facing EAST; yaw is reset so later
        // placements face as before.
        TestHost.player.setYRot(90);
        TestHost.useOn(behind.m_7495_(), Direction.UP, new ItemStack(ModItems.ATOMIZER.get()));
        TestHost.player.setYRot(0);
        assertEquals(Direction.EAST, TestHost.level.m_8055_(behind).m_61143_(AtomizerBlock.FACING));
        AtomizerBlockEntity atomizer = (AtomizerBlockEntity) TestHost.level.m_7702_(behind);
        // The atomizer's NORTH side is the one facing the charger; its input is read there to see
        // what was pushed in.
        IItemHandler atomizerInput = atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).orElse(null);

        charger.getItemHandler().setStackInSlot(OUTPUT_SLOT, new ItemStack(ModItems.DIRT_CORE.get()));
        // With auto output still off, two ticks leave the finished core in place.
        TestHost.server.tick(2);
        assertFalse(slot(charger, OUTPUT_SLOT).m_41619_());

        TestHost.useOn(main, Direction.NORTH, ItemStack.f_41583_);
        CoreChargerMenu menu = (CoreChargerMenu) TestHost.player.f_36096_;
        // The toggle button returns true when handled, and one tick then moves the core into the
        // atomizer's first slot.
        assertTrue(menu.m_6366_(TestHost.player, CoreChargerMenu.BUTTON_TOGGLE_AUTO_OUTPUT));
        assertTrue(menu.isAutoOutputEnabled());
        TestHost.server.tick(1);
        assertTrue(slot(charger, OUTPUT_SLOT).m_41619_());
        assertTrue(atomizerInput.getStackInSlot(0).m_150930_(ModItems.DIRT_CORE.get()));

        // Toggled off again, the output stays.
        menu.m_6366_(TestHost.player, CoreChargerMenu.BUTTON_TOGGLE_AUTO_OUTPUT);
        assertFalse(menu.isAutoOutputEnabled());
        // A different core is used to show that nothing more is pushed once the toggle is off
        // again.
        charger.getItemHandler().setStackInSlot(OUTPUT_SLOT, new ItemStack(ModItems.STONE_CORE.get()));
        TestHost.server.tick(2);
        assertFalse(slot(charger, OUTPUT_SLOT).m_41619_());
        TestHost.player.m_6915_();
    }

    @Test
    void upgradeMenuTakesOnlyACollectorUpgradeAndGoesBack() {
        BlockPos main = new BlockPos(-12, 64, 0);
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        // The menu is opened from the cell above main, not from main itself.
        TestHost.useOn(main.m_7494_(), Direction.NORTH, ItemStack.f_41583_);
        TestHost.player.f_36096_.m_6366_(TestHost.player, CoreChargerMenu.BUTTON_OPEN_UPGRADES);
        CoreChargerUpgradeMenu upgrades = assertInstanceOf(CoreChargerUpgradeMenu.class, TestHost.player.f_36096_);

        // The speed upgrade is refused by the upgrade slot, which stays empty.
        Play.shiftClickIn(new ItemStack(ModItems.SPEED_UPGRADE_2X.get()));
        assertTrue(charger.getUpgradeHandler().getStackInSlot(0).m_41619_());
        // Two collector upgrades offered, one taken: the slot holds a single upgrade.
        Play.shiftClickIn(new ItemStack(ModItems.COLLECTOR_UPGRADE.get(), 2));
        assertEquals(1, charger.getUpgradeHandler().getStackInSlot(0).m_41613_());
        assertTrue(charger.hasCollectorUpgrade());
        charger.getItemHandler().setStackInSlot(OUTPUT_SLOT, new ItemStack(ModItems.DIRT_CORE.get()));
        // Asks for 4 but gets 1, as the output holds only one core.
        assertEquals(1, charger.extractOutputForCollector(4).m_41613_());

        // The upgrade can be taken back out.
        upgrades.m_150399_(0, 0, ClickType.QUICK_MOVE, TestHost.player);
        assertFalse(charger.hasCollectorUpgrade());
        assertTrue(charger.extractOutputForCollector(1).m_41619_());

        // The back button reopens the main charger menu in place of the upgrade menu.
        upgrades.m_6366_(TestHost.player, CoreChargerUpgradeMenu.BUTTON_BACK);
        assertInstanceOf(CoreChargerMenu.class, TestHost.player.f_36096_);
        TestHost.player.m_6915_();
    }

    @Test
    void progressEnergyAndSettingsSurviveSaveAndLoad() {
        BlockPos main = new BlockPos(-4, 64, 4);
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        powerFromBelow(charger);
        feed(charger, INPUT_SLOT_CORE_BASE, new ItemStack(ModItems.BASIC_CORE.get()));
        feed(charger, INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_50069_, 10));
        charger.setAutoOutputEnabled(true);
        // 3 absorbs plus 7 ticks: three stone taken (10 to 7), 300 energy used and 7 ticks counted
        // toward the fourth.
        TestHost.server.tick(3 * ABSORB + 7);

        TestHost.level.loadAll(TestHost.level.saveAll());
        CoreChargerBlockEntity loaded = (CoreChargerBlockEntity) TestHost.level.m_7702_(main);
        // Loading must create a new block entity, otherwise the checks below would only read the
        // old object.
        assertFalse(loaded == charger);
        ItemStack core = slot(loaded, INPUT_SLOT_CORE_BASE);
        assertEquals("stone_core", CrystalModelItem.getChargeRecipe(core));
        assertEquals(3, CrystalModelItem.getChargedBlocks(core));
        assertEquals(7, slot(loaded, INPUT_SLOT_BLOCK).m_41613_());
        assertEquals(10000 - 300, loaded.getContainerData().m_6413_(0));
        assertTrue(loaded.isAutoOutputEnabled());
        // The tick count toward the next absorb is kept too, and the capabilities work again.
        TestHost.server.tick(ABSORB - 7);
        assertEquals(4, CrystalModelItem.getChargedBlocks(slot(loaded, INPUT_SLOT_CORE_BASE)));
        // Calling through back(loaded) shows the back-face handler is offered again after loading.
        assertTrue(back(loaded).extractItem(OUTPUT_SLOT, 1, true).m_41619_());
    }
}
