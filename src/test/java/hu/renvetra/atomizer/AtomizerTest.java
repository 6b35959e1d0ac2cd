/*
 * Drives the atomizer the way a player would, through placement, menus and server ticks. Each test
 * places its own atomizer at a distinct spot and charges it through its back. It then feeds cores
 * through the menu or a side, ticks the server, and checks slots, energy, blocks or drops. All
 * tests share TestHost's one player, so reset restores its view, sneaking and mode and clears
 * loose drops first.
 */
package hu.renvetra.atomizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.menu.AtomizerUpgradeMenu;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 5: the Atomizer, placed and run as a player runs it (tier 1 takes 1 s, tier 2 2 s, 10 FE a tick). */
class AtomizerTest {
    /**
     * 1 second at 20 ticks a second, from tier1ProcessSeconds = 1; tier 2 times are written as 2 *
     * TIER1.
     */
    static final int TIER1 = 20;

    @BeforeAll
    static void start() {
        // Written before start so that these times are read on load; the short times keep each
        // test to a few dozen ticks.
        TestHost.writeConfig("[atomizer]\ntier1ProcessSeconds = 1\ntier2ProcessSeconds = 2\nenergyPerTick = 10\n");
        TestHost.start();
    }

    @BeforeEach
    void reset() {
        // Yaw 0 makes a placed atomizer face NORTH, and the side checks below rely on that.
        TestHost.player.setYRot(0); // looking south
        TestHost.player.setShiftKeyDown(false);
        TestHost.player.setCreative(false);
        TestHost.pickUpDrops();
    }

    /** Places an atomizer with its item on a stone block at floor; returns the block entity (lower half). */
    static AtomizerBlockEntity place(BlockPos floor) {
        TestHost.level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        // The item is used on the stone's top face, so the lower half sits one block above floor,
        // and its block entity is read there.
        TestHost.useOn(floor, Direction.UP, new ItemStack(ModItems.ATOMIZER.get()));
        return (AtomizerBlockEntity) TestHost.level.m_7702_(floor.m_7494_());
    }

    static IItemHandler items(AtomizerBlockEntity atomizer, Direction side) {
        return atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }

    static Direction facing(AtomizerBlockEntity atomizer) {
        return atomizer.m_58900_().m_61143_(AtomizerBlock.FACING);
    }

    static void charge(AtomizerBlockEntity atomizer, int energy) {
        // Energy is accepted only on the side opposite the front, so charging goes through that
        // side's capability.
        atomizer.getCapability(ForgeCapabilities.ENERGY, facing(atomizer).m_122424_()).orElse(null).receiveEnergy(energy, false);
    }

    /** Opens the atomizer's screen by using its upper half with an empty hand. */
    static AbstractContainerMenu open(AtomizerBlockEntity atomizer) {
        // The empty-hand click goes to the upper half's north face; the menu that opened is then
        // the player's f_36096_.
        TestHost.useOn(atomizer.m_58899_().m_7494_(), Direction.NORTH, ItemStack.f_41583_);
        return TestHost.player.f_36096_;
    }

    /** The player puts stack into inventory slot 9, picks it up there (menu slot from) and clicks it into slot to. */
    static void clickIn(AbstractContainerMenu menu, int from, int to, ItemStack stack) {
        TestHost.player.m_150109_().m_6836_(9, stack);
        // The tests pass 2 as from for AtomizerMenu and 3 for AtomizerUpgradeMenu, whose menu
        // slots 0 to 2 match upgrade slots 0 to 2.
        menu.m_150399_(from, 0, ClickType.PICKUP, TestHost.player);
        menu.m_150399_(to, 0, ClickType.PICKUP, TestHost.player);
    }

    static int count(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void coreInTheMenuGivesItsAtomAfterTheTierTimeTakenFromTheBottom() {
        AtomizerBlockEntity atomizer = place(new BlockPos(0, 64, 0));
        charge(atomizer, 10_000);
        AbstractContainerMenu menu = open(atomizer);
        assertInstanceOf(AtomizerMenu.class, menu);
        clickIn(menu, 2, 0, new ItemStack(ModItems.DIRT_CORE.get(), 3));
        // Three cores are clicked in, but the input slot keeps one; the other two stay on the
        // menu's m_142621_ stack.
        assertEquals(1, atomizer.getItemHandler().getStackInSlot(0).m_41613_());
        assertEquals(2, menu.m_142621_().m_41613_());

        // After 19 ticks the output is empty, and the 20th tick makes the atom, taken here from
        // the bottom; the core stays in slot 0, so a cycle does not use it up.
        TestHost.server.tick(TIER1 - 1);
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
        TestHost.server.tick(1);
        ItemStack atom = items(atomizer, Direction.DOWN).extractItem(0, 64, false);
        assertTrue(atom.m_150930_(ModItems.DIRT_ATOM.get()));
        assertEquals(1, atom.m_41613_());
        assertTrue(atomizer.getItemHandler().getStackInSlot(0).m_150930_(ModItems.DIRT_CORE.get()));
    }

    @Test
    void placingNeedsRoomAboveAndTurnsTheFrontToThePlayer() {
        BlockPos floor = new BlockPos(4, 64, 0);
        TestHost.level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        // Stone two blocks up leaves no room for the upper half, so nothing is placed and the
        // stack keeps both items.
        TestHost.level.m_46597_(floor.m_7918_(0, 2, 0), Blocks.f_50069_.m_49966_());
        ItemStack stack = new ItemStack(ModItems.ATOMIZER.get(), 2);
        TestHost.useOn(floor, Direction.UP, stack);
        assertTrue(TestHost.level.m_8055_(floor.m_7494_()).m_60795_());
        assertEquals(2, stack.m_41613_());

        TestHost.level.m_46597_(floor.m_7918_(0, 2, 0), Blocks.f_50016_.m_49966_());
        // With yaw 90 the player looks west; the front turns toward the player, so it is EAST, and
        // one item places both halves.
        TestHost.player.setYRot(90); // looking west
        TestHost.useOn(floor, Direction.UP, stack);
        assertEquals(1, stack.m_41613_());
        assertEquals(DoubleBlockHalf.LOWER, TestHost.level.m_8055_(floor.m_7494_()).m_61143_(AtomizerBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, TestHost.level.m_8055_(floor.m_7918_(0, 2, 0)).m_61143_(AtomizerBlock.HALF));
        assertEquals(Direction.EAST, TestHost.level.m_8055_(floor.m_7918_(0, 2, 0)).m_61143_(AtomizerBlock.FACING));
    }

    @Test
    void energyEntersOnlyThroughTheBackAndCoresOnlyThroughTheLeftAndRight() {
        AtomizerBlockEntity atomizer = place(new BlockPos(8, 64, 0));
        Direction front = facing(atomizer);
        assertEquals(Direction.NORTH, front); // toward the player, who looks south
        for (Direction side : Direction.values()) {
            // Checked for all six sides: energy is present only on the back, and items only on the
            // two sideways sides and the bottom.
            assertEquals(side == front.m_122424_(), atomizer.getCapability(ForgeCapabilities.ENERGY, side).isPresent(), side.toString());
            boolean sideways = side == front.m_122427_() || side == front.m_122428_();
            assertEquals(sideways || side == Direction.DOWN, atomizer.getCapability(ForgeCapabilities.ITEM_HANDLER, side).isPresent(), side.toString());
        }
        // The null-side view reports stored energy but takes none, so the 500 FE arrive only
        // through the back.
        IEnergyStorage view = atomizer.getCapability(ForgeCapabilities.ENERGY, null).orElse(null);
        assertEquals(0, view.receiveEnergy(500, false));
        charge(atomizer, 500);
        assertEquals(500, view.getEnergyStored());

        IItemHandler left = items(atomizer, front.m_122428_());
        // Two cores from the left leave one over, and a further core from the right comes back
        // whole, because both sides feed the one input slot, which holds a single core.
        assertEquals(1, left.insertItem(0, new ItemStack(ModItems.DIRT_CORE.get(), 2), false).m_41613_());
        assertEquals(1, items(atomizer, front.m_122427_()).insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false).m_41613_());
        // The output is empty before work starts. After 20 ticks a simulated extract finds the
        // core still in place, and one atom comes out of the bottom.
        assertTrue(items(atomizer, Direction.DOWN).extractItem(0, 1, false).m_41619_());
        TestHost.server.tick(TIER1);
        assertTrue(left.extractItem(0, 1, true).m_150930_(ModItems.DIRT_CORE.get()));
        assertEquals(1, items(atomizer, Direction.DOWN).extractItem(0, 64, false).m_41613_());
    }

    @Test
    void menuInputTakesOnlyCoresWithARecipeAndTheTierSetsTheTime() {
        AtomizerBlockEntity atomizer = place(new BlockPos(12, 64, 0));
        charge(atomizer, 10_000);
        AbstractContainerMenu menu = open(atomizer);
        // BASIC_CORE has no recipe, so the input slot stays empty; the click on menu slot 2 puts
        // the core back into the inventory.
        clickIn(menu, 2, 0, new ItemStack(ModItems.BASIC_CORE.get()));
        assertTrue(atomizer.getItemHandler().getStackInSlot(0).m_41619_());
        menu.m_150399_(2, 0, ClickType.PICKUP, TestHost.player);
        clickIn(menu, 2, 0, new ItemStack(ModItems.FIRE_CORE.get()));
        // FIRE_CORE runs at tier 2: 39 ticks leave the output empty, and the 40th tick yields a
        // FIRE_ATOM.
        TestHost.server.tick(2 * TIER1 - 1);
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
        TestHost.server.tick(1);
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_150930_(ModItems.FIRE_ATOM.get()));
    }

    @Test
    void upgradesGoInThroughTheUpgradeScreenSpeedShortensAndLuckAddsAtoms() {
        AtomizerBlockEntity atomizer = place(new BlockPos(16, 64, 0));
        charge(atomizer, 10_000);
        AbstractContainerMenu menu = open(atomizer);
        clickIn(menu, 2, 0, new ItemStack(ModItems.DIRT_CORE.get()));
        assertTrue(menu.m_6366_(TestHost.player, AtomizerMenu.BUTTON_OPEN_UPGRADES));
        AbstractContainerMenu upgrades = TestHost.player.f_36096_;
        assertInstanceOf(AtomizerUpgradeMenu.class, upgrades);
        // Upgrade slot 1 refuses luck, which then goes into slot 2. A quick move of two 3x speed
        // upgrades from inventory slot 10 (menu slot 4) puts just one into slot 1.
        clickIn(upgrades, 3, 1, new ItemStack(ModItems.LUCK_UPGRADE_3.get()));
        assertTrue(atomizer.getUpgradeHandler().getStackInSlot(1).m_41619_());
        upgrades.m_150399_(2, 0, ClickType.PICKUP, TestHost.player);
        TestHost.player.m_150109_().m_6836_(10, new ItemStack(ModItems.SPEED_UPGRADE_3X.get(), 2));
        upgrades.m_150399_(4, 0, ClickType.QUICK_MOVE, TestHost.player);
        assertEquals(1, atomizer.getUpgradeHandler().getStackInSlot(1).m_41613_());
        assertTrue(atomizer.getUpgradeHandler().getStackInSlot(2).m_150930_(ModItems.LUCK_UPGRADE_3.get()));
        assertTrue(upgrades.m_6366_(TestHost.player, AtomizerUpgradeMenu.BUTTON_BACK));
        assertInstanceOf(AtomizerMenu.class, TestHost.player.f_36096_);

        // 60% off 20 ticks is 8; level 3 costs 8 times the energy, and the first tick of a cycle is free.
        int before = atomizer.getEnergyStored();
        // There are 8 ticks per cycle, 7 of them paid, so the first cycle costs 7 × 10 FE × 8 =
        // 560 FE. The next 35 ticks at seven a cycle add five more cycles.
        TestHost.server.tick(7);
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
        TestHost.server.tick(1);
        assertFalse(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
        assertEquals(before - 7 * 80, atomizer.getEnergyStored());
        TestHost.server.tick(5 * 7); // the next cycle starts on the finishing tick: 6 cycles in all
        int atoms = atomizer.getItemHandler().getStackInSlot(1).m_41613_();
        assertTrue(atoms > 6, "luck 3 adds bonus atoms: " + atoms);
    }

    @Test
    void powerButtonStopsAndRestartsTheWork() {
        AtomizerBlockEntity atomizer = place(new BlockPos(20, 64, 0));
        charge(atomizer, 10_000);
        AbstractContainerMenu menu = open(atomizer);
        clickIn(menu, 2, 0, new ItemStack(ModItems.DIRT_CORE.get()));
        // Five ticks of progress are made before the toggle. While it is off, 60 ticks cost no
        // energy, produce no atom, and data value 4 reads 0.
        TestHost.server.tick(5);
        assertTrue(menu.m_6366_(TestHost.player, AtomizerMenu.BUTTON_TOGGLE_ENABLED));
        int energy = atomizer.getEnergyStored();
        TestHost.server.tick(3 * TIER1);
        assertEquals(energy, atomizer.getEnergyStored());
        assertTrue(atomizer.getItemHandler().getStackInSlot(1).m_41619_());
        assertEquals(0, menu.dataValues()[4]);
        menu.m_6366_(TestHost.player, AtomizerMenu.BUTTON_TOGGLE_ENABLED);
        // After the second toggle, 15 ticks finish the cycle (5 + 15 = 20), so progress made
        // before the stop is kept.
        TestHost.server.tick(TIER1 - 5);
        assertEquals(1, atomizer.getItemHandler().getStackInSlot(1).m_41613_());
    }

    @Test
    void aFinishedCycleWaitingForItsOutputSpendsNoEnergy() {
        AtomizerBlockEntity atomizer = place(new BlockPos(32, 64, 0));
        charge(atomizer, 10_000);
        IItemHandler all = items(atomizer, null);
        all.insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
        TestHost.server.tick(5);
        // The null-side handler lets stone be put into output slot 1 five ticks into the cycle. By
        // tick 25 the atom has nowhere to go, and the next 20 ticks leave the energy unchanged.
        all.insertItem(1, new ItemStack(Blocks.f_50069_), false);
        TestHost.server.tick(TIER1);
        int energy = atomizer.getEnergyStored();
        TestHost.server.tick(TIER1);
        assertEquals(energy, atomizer.getEnergyStored());
        // Once the stone is taken out, one tick moves the waiting atom into the output.
        all.extractItem(1, 64, false);
        TestHost.server.tick(1);
        assertTrue(all.getStackInSlot(1).m_150930_(ModItems.DIRT_ATOM.get()));
    }

    @Test
    void breakingEitherHalfRemovesBothAndDropsOneAtomizerAndTheContents() {
        // Each half is broken on its own atomizer. Either way both blocks go, and exactly three
        // drops appear: the atomizer, the core put in from the west, and the speed upgrade from
        // upgrade slot 1.
        for (boolean upper : new boolean[] {false, true}) {
            BlockPos floor = new BlockPos(24, 64, upper ? 4 : 0);
            AtomizerBlockEntity atomizer = place(floor);
            items(atomizer, Direction.WEST).insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
            AbstractContainerMenu menu = open(atomizer);
            menu.m_6366_(TestHost.player, AtomizerMenu.BUTTON_OPEN_UPGRADES);
            clickIn(TestHost.player.f_36096_, 3, 1, new ItemStack(ModItems.SPEED_UPGRADE_1X.get()));
            TestHost.player.gameMode.destroyBlock(floor.m_7918_(0, upper ? 2 : 1, 0));
            assertTrue(TestHost.level.m_8055_(floor.m_7494_()).m_60795_());
            assertTrue(TestHost.level.m_8055_(floor.m_7918_(0, 2, 0)).m_60795_());
            List<ItemStack> drops = TestHost.pickUpDrops();
            assertEquals(3, drops.size(), drops.toString());
            assertEquals(1, count(drops, ModItems.ATOMIZER.get()));
            assertEquals(1, count(drops, ModItems.DIRT_CORE.get()));
            assertEquals(1, count(drops, ModItems.SPEED_UPGRADE_1X.get()));
        }
        // In creative mode, breaking the lower half still removes the upper one, but nothing
        // drops.
        TestHost.player.setCreative(true);
        BlockPos floor = new BlockPos(24, 64, 8);
        place(floor);
        TestHost.player.gameMode.destroyBlock(floor.m_7494_());
        assertTrue(TestHost.level.m_8055_(floor.m_7918_(0, 2, 0)).m_60795_());
        assertTrue(TestHost.pickUpDrops().isEmpty());
    }

    @Test
    void savedAtomizerLoadsItsWorkAndFinishesIt() {
        AtomizerBlockEntity atomizer = place(new BlockPos(28, 64, 0));
        charge(atomizer, 5_000);
        AbstractContainerMenu menu = open(atomizer);
        clickIn(menu, 2, 0, new ItemStack(ModItems.DIRT_CORE.get()));
        menu.m_6366_(TestHost.player, AtomizerMenu.BUTTON_OPEN_UPGRADES);
        // The collector upgrade goes into upgrade slot 0. 25 ticks finish one atom, and because
        // the next cycle starts on the finishing tick, they leave that cycle's container data
        // value 0 at 6.
        clickIn(TestHost.player.f_36096_, 3, 0, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()));
        TestHost.server.tick(TIER1 + 5);
        TestHost.player.m_6915_();
        int energy = atomizer.getEnergyStored();

        // Saving and loading the level puts a new block entity in place, which must bring back the
        // energy, upgrade, input, output and data value 0.
        TestHost.level.loadAll(TestHost.level.saveAll());
        AtomizerBlockEntity loaded = (AtomizerBlockEntity) TestHost.level.m_7702_(atomizer.m_58899_());
        assertFalse(loaded == atomizer);
        assertEquals(energy, loaded.getEnergyStored());
        assertTrue(loaded.hasCollectorUpgrade());
        assertTrue(loaded.getItemHandler().getStackInSlot(0).m_150930_(ModItems.DIRT_CORE.get()));
        assertEquals(1, loaded.getItemHandler().getStackInSlot(1).m_41613_());
        assertEquals(6, loaded.getContainerData().m_6413_(0));
        // 14 more ticks (6 + 14 = 20) finish the second atom in the loaded instance.
        TestHost.server.tick(TIER1 - 6);
        assertEquals(2, loaded.getItemHandler().getStackInSlot(1).m_41613_());
    }
}
