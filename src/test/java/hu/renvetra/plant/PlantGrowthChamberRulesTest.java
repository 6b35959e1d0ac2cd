/*
 * Tests the chamber's rules through the ChamberPlay helpers, against one host started once for the
 * class. The host runs with a short tree time, one energy a tick, a doubled energy cost for the 5x
 * speed upgrade, and a datapack loot table. Every test works at its own x range (100, 110, 200 to
 * 238, 300, 400 and so on), so chambers in the shared world never overlap. The tests cover placing
 * and breaking, slot rules and sided access, the substrate for each plant, timing and energy,
 * loot, luck, waiting on full outputs, and collector linking.
 */
package hu.renvetra.plant;

import static hu.renvetra.plant.ChamberPlay.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.menu.PlantGrowthChamberMenu;
import hu.renvetra.menu.PlantGrowthChamberUpgradeMenu;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules job 9 rests on: placing and breaking, what the slots take, substrate choice, outputs and fitting. */
class PlantGrowthChamberRulesTest {
    /**
     * The helper writes the config and the (path, text) pairs into a fresh game folder before the
     * host starts, so the datapack is loaded from the first tick.
     */
    @BeforeAll
    static void start() {
        // Trees take one minute; a speed 5x upgrade cuts a time to 5% at two energy a tick. A world
        // datapack gives azalea a loot table of its own.
        ChamberPlay.start("[plantGrowthChamber]\ntreeGrowthMinutes = 1\nenergyPerTick = 1\n"
                        + "[speedUpgrade]\nlevel5EnergyMultiplier = 2\n",
                "datapacks/plants/pack.mcmeta", "{\"pack\":{\"pack_format\":15,\"description\":\"plants\"}}",
                "datapacks/plants/data/minecraft/loot_tables/blocks/azalea.json",
                "{\"pools\":[{\"rolls\":2,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:apple\"}]}]}");
    }

    /**
     * True when the block at pos is air, used to check that both halves are gone.
     */
    private static boolean isAir(BlockPos pos) {
        return TestHost.level.m_8055_(pos).m_60795_();
    }

    /**
     * Counts dropped item entities holding a chamber item, not the items in them.
     */
    private static long chamberItems(List<ItemStack> drops) {
        return drops.stream().filter(stack -> stack.m_150930_(ModItems.PLANT_GROWTH_CHAMBER.get())).count();
    }

    /**
     * The floor is at y 64, the chamber goes to y 65 and its top to y 66. A solid block at y 66
     * must make placing fail, leave y 65 empty and use up no item.
     */
    @Test
    void placingNeedsRoomForTheTopAndBreakingEitherPartRemovesBoth() {
        BlockPos floor = new BlockPos(100, 64, 0);
        TestHost.level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        TestHost.level.m_46597_(floor.m_7918_(0, 2, 0), Blocks.f_50069_.m_49966_());
        ItemStack item = new ItemStack(ModItems.PLANT_GROWTH_CHAMBER.get());
        assertEquals(InteractionResult.FAIL, ChamberPlay.use(floor, item));
        assertTrue(isAir(floor.m_7494_()));
        assertEquals(1, item.m_41613_());
        // Grass above is replaced by the top.
        TestHost.level.m_46597_(floor.m_7918_(0, 2, 0), Blocks.GRASS.m_49966_());
        BlockPos pos = ChamberPlay.place(100);
        assertTrue(TestHost.level.m_8055_(pos.m_7494_()).m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER_PROXY.get()));

        // Breaking the bottom in survival gives three entities: the chamber item, the plant and
        // the substrate.
        ChamberPlay.load(pos, Items.f_42404_, Blocks.f_50093_.m_5456_());
        TestHost.player.gameMode.destroyBlock(pos);
        assertTrue(isAir(pos) && isAir(pos.m_7494_()));
        List<ItemStack> drops = ChamberPlay.drops(pos);
        assertEquals(1, chamberItems(drops), drops.toString());
        assertEquals(3, drops.size(), drops.toString());

        // In creative, breaking the top drops the contents but no chamber item.
        pos = ChamberPlay.place(100);
        ChamberPlay.load(pos, Items.f_42404_, Blocks.f_50093_.m_5456_());
        // Creative mode is switched back off right after, because later tests in the shared host
        // expect survival breaking and drops.
        TestHost.player.setCreative(true);
        TestHost.player.gameMode.destroyBlock(pos.m_7494_());
        TestHost.player.setCreative(false);
        assertTrue(isAir(pos) && isAir(pos.m_7494_()));
        drops = ChamberPlay.drops(pos);
        assertEquals(0, chamberItems(drops), drops.toString());
        // Two drops: only the plant and the substrate.
        assertEquals(2, drops.size(), drops.toString());
    }

    @Test
    void slotsTakeOnePlantAndOneSubstrateAndAutomationOnlyTakesOutputsFromBelow() {
        BlockPos pos = ChamberPlay.place(110);
        AbstractContainerMenu menu = ChamberPlay.open(pos);
        // A soil block or a plain item is no plant; a plain item is no substrate; outputs take nothing.
        assertEquals(1, click(menu, 0, new ItemStack(Blocks.f_50493_)).m_41613_());
        assertEquals(1, click(menu, 0, new ItemStack(Items.f_42405_)).m_41613_());
        assertEquals(1, click(menu, 1, new ItemStack(Items.f_42405_)).m_41613_());
        assertEquals(1, click(menu, 2, new ItemStack(Items.f_42405_)).m_41613_());
        // Shift-clicks from the inventory: one plant to the plant slot, the soil to the substrate slot.
        TestHost.player.m_150109_().m_6836_(9, new ItemStack(Items.f_42799_, 3));
        TestHost.player.m_150109_().m_6836_(10, new ItemStack(Blocks.f_50493_, 3));
        // Menu slots 11 and 12 hold the inventory stacks put at 9 and 10. Each shift-click moves
        // only one of the three, as the counts below show.
        menu.m_7648_(TestHost.player, 11);
        menu.m_7648_(TestHost.player, 12);
        TestHost.player.m_6915_();
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.chamber(pos);
        assertEquals(1, chamber.getItemHandler().getStackInSlot(PlantGrowthChamberBlockEntity.PLANT_SLOT).m_41613_());
        assertEquals(1, chamber.getItemHandler().getStackInSlot(PlantGrowthChamberBlockEntity.SUBSTRATE_SLOT).m_41613_());
        assertEquals(2, TestHost.player.m_150109_().m_8020_(9).m_41613_());

        // Bottom slot 0 is an output slot: the other tests pull outputs from it. A plain item is
        // refused there, and nothing comes out while the outputs are empty.
        IItemHandler bottom = chamber.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        assertEquals(1, bottom.insertItem(0, new ItemStack(Items.f_42405_), false).m_41613_());
        assertEquals(0, bottom.extractItem(0, 1, false).m_41613_());
        Direction facing = TestHost.level.m_8055_(pos).m_61143_(PlantGrowthChamberBlock.FACING);
        // The front face exposes neither items nor energy. Energy goes in through the back face,
        // as ChamberPlay.back shows.
        assertFalse(chamber.getCapability(ForgeCapabilities.ITEM_HANDLER, facing).isPresent());
        assertFalse(chamber.getCapability(ForgeCapabilities.ENERGY, facing).isPresent());
    }

    /**
     * Each case gets an idle chamber (j 0) and a growing chamber (j 1) at x 200 + 4i + 2j. For
     * example, case 1 uses x 204 and 206, and the last case ends at x 238.
     */
    @Test
    void eachPlantGrowsOnlyOnItsSubstrateIntoItsOutput() {
        // Plant, a substrate it idles on, the one it grows on, its output.
        Object[][] cases = {
            {Items.f_42404_, Blocks.f_50493_, Blocks.f_50093_, Items.f_42405_},
            {Items.f_42578_, Blocks.f_50493_, Blocks.f_50093_, Items.f_42028_},
            {Items.f_271133_, Blocks.f_50493_, Blocks.f_50093_, Items.f_271471_},
            {Items.f_42588_, Blocks.f_50093_, Blocks.f_50135_, Items.f_42588_},
            {Items.f_42003_, Blocks.f_50069_, Blocks.f_50259_, Items.f_42730_},
            {Items.f_42533_, Blocks.f_50493_, Blocks.f_50014_, Items.f_42533_},
            {Items.f_41982_, Blocks.f_50493_, Blocks.f_49993_, Items.f_41982_},
            {Items.f_151079_, Blocks.f_49992_, Blocks.f_152544_, Items.f_151079_},
            {Items.f_41828_, Blocks.f_49992_, Blocks.f_50440_, Items.f_41842_},
            {Items.f_41827_, Blocks.f_50135_, Blocks.f_50093_, Items.f_41841_},
        };
        BlockPos[][] chambers = new BlockPos[cases.length][2];
        for (int i = 0; i < cases.length; i++) {
            for (int j = 0; j < 2; j++) {
                chambers[i][j] = ChamberPlay.place(200 + i * 4 + j * 2);
                // cases[i][1 + j] picks the idle substrate for j 0 and the growing one for j 1.
                ChamberPlay.load(chambers[i][j], (Item) cases[i][0], ((Block) cases[i][1 + j]).m_5456_());
                ChamberPlay.upgrade(chambers[i][j], ModItems.SPEED_UPGRADE_5X.get());
                ChamberPlay.back(chambers[i][j]).receiveEnergy(10000, false);
            }
        }
        // The longest time here is the chorus flower's eight minutes: 480 ticks with the upgrade.
        TestHost.server.tick(480);
        for (int i = 0; i < cases.length; i++) {
            PlantGrowthChamberBlockEntity idle = ChamberPlay.chamber(chambers[i][0]);
            PlantGrowthChamberBlockEntity growing = ChamberPlay.chamber(chambers[i][1]);
            String plant = cases[i][0].toString();
            // The idle chamber has no progress and still holds all 10000 energy: on the wrong
            // substrate it uses no energy.
            assertEquals(0, idle.getProgress(), plant);
            assertEquals(10000, idle.getEnergyStored(), plant);
            // At least one, not exactly one, because faster plants finish several cycles in 480
            // ticks. A tree, at one minute, takes 60 ticks with the upgrade.
            assertTrue(ChamberPlay.count(growing, (Item) cases[i][3]) >= 1, plant);
        }
    }

    @Test
    void sugarCaneWantsWaterBesideTheChamber() {
        // Only one chamber stands here, so water is the one thing that changes between the two
        // runs.
        BlockPos pos = ChamberPlay.place(300);
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.load(pos, Items.f_41909_, Blocks.f_49992_.m_5456_());
        ChamberPlay.back(pos).receiveEnergy(10000, false);
        TestHost.server.tick(3600);
        // Without water, 3600 ticks bring no progress at all.
        assertEquals(0, chamber.getProgress());
        TestHost.level.m_46597_(pos.m_121945_(Direction.EAST), Blocks.WATER.m_49966_());
        TestHost.server.tick(3600);
        // Water on the east side is enough: the next 3600 ticks yield exactly one output.
        assertEquals(1, ChamberPlay.count(chamber, Items.f_41909_));
    }

    @Test
    void growthTakesTheConfigTimeWithEnergyEachTickAndPausesWhenOffOrEmpty() {
        BlockPos pos = ChamberPlay.place(400);
        // The config gives this plant one minute, or 1200 ticks, at one energy a tick. 1300 energy
        // covers one cycle with 100 to spare.
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.load(pos, Items.f_42799_, Blocks.f_50493_.m_5456_());
        ChamberPlay.back(pos).receiveEnergy(1300, false);
        TestHost.server.tick(1199);
        assertEquals(0, ChamberPlay.count(chamber, Items.f_41837_));
        TestHost.server.tick(1);
        // The output appears on tick 1200, not 1199, and 1300 - 1200 leaves 100 energy.
        assertEquals(1, ChamberPlay.count(chamber, Items.f_41837_));
        assertEquals(100, chamber.getEnergyStored());

        // The power button pauses it and keeps progress, also across save and load.
        TestHost.server.tick(40);
        ChamberPlay.open(pos).m_6366_(TestHost.player, PlantGrowthChamberMenu.BUTTON_TOGGLE_ENABLED);
        TestHost.server.tick(40);
        TestHost.level.loadAll(TestHost.level.saveAll());
        chamber = ChamberPlay.chamber(pos);
        assertEquals(40, chamber.getProgress());
        assertEquals(60, chamber.getEnergyStored());
        ChamberPlay.open(pos).m_6366_(TestHost.player, PlantGrowthChamberMenu.BUTTON_TOGGLE_ENABLED);
        // Out of energy it stops, keeps its progress and goes dark.
        TestHost.server.tick(100);
        assertEquals(100, chamber.getProgress());
        assertFalse(TestHost.level.m_8055_(pos).m_61143_(PlantGrowthChamberBlock.LIT));

        // The upgrades button opens the upgrade menu and back returns; a speed upgrade cuts the time.
        AbstractContainerMenu menu = ChamberPlay.open(pos);
        menu.m_6366_(TestHost.player, PlantGrowthChamberMenu.BUTTON_OPEN_UPGRADES);
        assertInstanceOf(PlantGrowthChamberUpgradeMenu.class, TestHost.player.f_36096_);
        TestHost.player.f_36096_.m_6366_(TestHost.player, PlantGrowthChamberUpgradeMenu.BUTTON_BACK);
        assertInstanceOf(PlantGrowthChamberMenu.class, TestHost.player.f_36096_);
        // With the 5x upgrade the time drops to 5% of 1200, which is 60 ticks. The stored progress
        // of 100 already reaches that, so one tick finishes the cycle.
        ChamberPlay.upgrade(pos, ModItems.SPEED_UPGRADE_5X.get());
        ChamberPlay.back(pos).receiveEnergy(1000, false);
        TestHost.server.tick(1);
        assertEquals(2, ChamberPlay.count(chamber, Items.f_41837_));
        TestHost.server.tick(60);
        assertEquals(3, ChamberPlay.count(chamber, Items.f_41837_));
        // The next cycle takes 60 ticks at 2 energy each, so 120 comes off the new 1000.
        assertEquals(1000 - 60 * 2, chamber.getEnergyStored());
    }

    @Test
    void otherPlantsGiveWhatTheirBlockDrops() {
        // Azalea is a sapling by tag with no log of its own: the datapack's table gives two apples.
        BlockPos pos = ChamberPlay.place(500);
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.load(pos, Blocks.AZALEA.m_5456_(), Blocks.f_50493_.m_5456_());
        ChamberPlay.back(pos).receiveEnergy(10000, false);
        // One tree cycle is 1200 ticks. The datapack table rolls twice, so two apples land in the
        // outputs.
        TestHost.server.tick(1200);
        assertEquals(2, ChamberPlay.count(chamber, Items.f_42410_));
    }

    @Test
    void luckAddsCopiesOfTheMainOutputOnly() {
        BlockPos pos = ChamberPlay.place(600);
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.load(pos, Items.f_42619_, Blocks.f_50093_.m_5456_());
        ChamberPlay.upgrade(pos, ModItems.SPEED_UPGRADE_5X.get(), ModItems.LUCK_UPGRADE_3.get());
        ChamberPlay.back(pos).receiveEnergy(10000, false);
        // Ten cycles of carrots: each gives one carrot and, by luck, three to five more.
        TestHost.server.tick(3000);
        int carrots = ChamberPlay.count(chamber, Items.f_42619_);
        assertTrue(carrots > 10 && carrots <= 60, String.valueOf(carrots));
    }

    @Test
    void itWaitsWhileTheOutputsDoNotFitAndStoresAllItRolled() {
        BlockPos pos = ChamberPlay.place(700);
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.load(pos, Items.f_42404_, Blocks.f_50093_.m_5456_());
        ChamberPlay.upgrade(pos, ModItems.SPEED_UPGRADE_5X.get(), ModItems.LUCK_UPGRADE_3.get());
        // Automation without a side fills the outputs so only two more wheat fit.
        IItemHandler all = chamber.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElseThrow();
        // Every output slot but the last gets 64 stone, and the last gets 62 wheat, so exactly two
        // more wheat fit.
        for (int slot = PlantGrowthChamberBlockEntity.OUTPUT_START; slot < PlantGrowthChamberBlockEntity.OUTPUT_END - 1; slot++) {
            all.insertItem(slot, new ItemStack(Blocks.f_50069_, 64), false);
        }
        all.insertItem(PlantGrowthChamberBlockEntity.OUTPUT_END - 1, new ItemStack(Items.f_42405_, 62), false);
        ChamberPlay.back(pos).receiveEnergy(10000, false);
        IItemHandler bottom = chamber.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // Luck rolls three to five more wheat in most cycles. A cycle ends only when all it rolled
        // fits, so here wheat comes one at a time and no rolled bonus is cut off.
        int wheat = 62;
        // Until tick 3000, each time the last slot reaches 64 the test takes two out of bottom
        // slot 8, where that wheat sits. The count may never rise by more than one in a tick.
        // After tick 3000 it fills to 64 and stays there.
        for (int tick = 0; tick < 4000; tick++) {
            if (wheat == 64 && tick < 3000) {
                wheat -= bottom.extractItem(8, 2, false).m_41613_();
            }
            TestHost.server.tick();
            int now = ChamberPlay.count(chamber, Items.f_42405_);
            assertTrue(now == wheat || now == wheat + 1, now + " after " + wheat);
            wheat = now;
        }
        assertEquals(64, wheat);
        // With the outputs full and a cycle done, 100 ticks use no energy. Progress stays at this
        // plant's full 5x time: 300 ticks.
        int energy = chamber.getEnergyStored();
        TestHost.server.tick(100);
        assertEquals(energy, chamber.getEnergyStored());
        assertEquals(300, chamber.getProgress());

        // Taking a stack out from below lets the waiting cycle store at once.
        bottom.extractItem(0, 64, false);
        TestHost.server.tick();
        assertEquals(0, chamber.getProgress());
        assertEquals(energy, chamber.getEnergyStored());
    }

    @Test
    void aLinkedCollectorPullsTheOutputsOnlyWithTheCollectorUpgrade() {
        BlockPos pos = ChamberPlay.place(800);
        ChamberPlay.load(pos, Items.f_42799_, Blocks.f_50493_.m_5456_());
        // The collector stands three blocks east, on stone at y 64.
        BlockPos collectorPos = new BlockPos(803, 65, 0);
        TestHost.level.m_46597_(collectorPos.m_7495_(), Blocks.f_50069_.m_49966_());
        ChamberPlay.use(collectorPos.m_7495_(), new ItemStack(ModItems.COLLECTOR.get()));
        ItemStack wrench = new ItemStack(ModItems.WRENCH.get());
        // The wrench is used on the chamber first and then on the collector. Without the collector
        // upgrade the link is refused and the action bar says why.
        ChamberPlay.use(pos, wrench);
        ChamberPlay.use(collectorPos, wrench);
        assertEquals("Wrench: Collector Upgrade required in Plant Growth Chamber",
                TestHost.player.actionBarMessages.get(TestHost.player.actionBarMessages.size() - 1).getString());
        ChamberPlay.upgrade(pos, ModItems.COLLECTOR_UPGRADE.get(), ModItems.SPEED_UPGRADE_5X.get(), ModItems.LUCK_UPGRADE_3.get());
        // After the upgrades go in, the same wrench use links them, and the collector reports one
        // linked machine.
        ChamberPlay.use(collectorPos, wrench);
        ChamberPlay.back(pos).receiveEnergy(10000, false);
        PlantGrowthChamberBlockEntity chamber = ChamberPlay.chamber(pos);
        CollectorBlockEntity collector = (CollectorBlockEntity) TestHost.level.m_7702_(collectorPos);
        assertEquals(1, collector.getLinkedMachineCount());
        // Logs come up to six at a time (luck); the collector takes one a pull, every five ticks.
        int held = 0;
        for (int tick = 0; tick < 600; tick++) {
            TestHost.server.tick();
            int now = collector.m_8020_(0).m_41613_();
            // The collector's count either stays the same or rises by one on a tick whose game
            // time is a multiple of five.
            assertTrue(now == held || now == held + 1 && TestHost.level.m_46467_() % 5 == 0);
            held = now;
        }
        // After 600 ticks the collector holds the chamber's output item, at least ten of it.
        assertTrue(collector.m_8020_(0).m_150930_(Items.f_41837_) && held >= 10, collector.m_8020_(0).toString());
    }
}
