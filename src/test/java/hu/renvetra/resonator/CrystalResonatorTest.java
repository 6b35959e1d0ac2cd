/*
 * Places Crystal Resonators in a test world set to a 1-second farm time and range 3, builds small
 * geodes beside them, and steps the server tick by tick. It checks when a cluster is harvested,
 * where the fragments go, what breaking the two-block resonator drops, and that its state survives
 * a save and load. The config is written before the host starts so these settings apply. FARM,
 * place, geode and count are package-visible and are reused by ResonatorRulesTest.
 */
package hu.renvetra.resonator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.CrystalResonatorBlock;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 8: the Crystal Resonator farms an amethyst cluster into core fragments (farm time 1 s, range 3). */
class CrystalResonatorTest {
    /**
     * One farm cycle: 1 second at 20 ticks.
     */
    static final int FARM = 20;

    @BeforeAll
    static void start() {
        TestHost.writeConfig("[crystalResonator]\nfarmSeconds = 1\nrange = 3\n");
        TestHost.start();
    }

    /** Places a resonator with the item on a stone block below base; returns its block entity. */
    static CrystalResonatorBlockEntity place(BlockPos base) {
        // A solid block under base is needed, because the resonator is placed by using it on that
        // block's top face.
        TestHost.level.m_46597_(base.m_7495_(), Blocks.f_50069_.m_49966_());
        TestHost.useOn(base.m_7495_(), Direction.UP, new ItemStack(ModItems.CRYSTAL_RESONATOR.get()));
        // The block entity sits at the lower half, at base.
        return (CrystalResonatorBlockEntity) TestHost.level.m_7702_(base);
    }

    /** Budding amethyst at pos with a cluster on top of it; returns the cluster's position. */
    static BlockPos geode(BlockPos budding) {
        // Budding amethyst goes at the given position, with a cluster directly on top of it.
        TestHost.level.m_46597_(budding, Blocks.f_152491_.m_49966_());
        TestHost.level.m_46597_(budding.m_7494_(), Blocks.f_152492_.m_49966_());
        return budding.m_7494_();
    }

    /**
     * Sums the counts of every stack holding the same item as of; the count of of itself is
     * ignored. For example, drops of 3 and 2 fragments give 5.
     */
    static int count(List<ItemStack> stacks, ItemStack of) {
        return stacks.stream().filter(stack -> stack.m_150930_(of.m_41720_())).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void resonatorHarvestsClusterBesideBuddingIntoFragmentsTakenFromBelow() {
        BlockPos base = new BlockPos(0, 64, 0);
        CrystalResonatorBlockEntity resonator = place(base);
        assertEquals(DoubleBlockHalf.LOWER, TestHost.level.m_8055_(base).m_61143_(CrystalResonatorBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, TestHost.level.m_8055_(base.m_7494_()).m_61143_(CrystalResonatorBlock.HALF));
        // The budding block is at (2, 64, 1), within range 3; its cluster is one block up.
        BlockPos cluster = geode(base.m_7918_(2, 0, 1));

        // One tick is enough to find both the budding block and its cluster.
        TestHost.server.tick(1);
        assertTrue(resonator.hasBuddingInRange());
        assertEquals(cluster, resonator.getTargetClusterPos());
        // After 19 ticks in all, the cluster is still there; the 20th tick harvests it.
        TestHost.server.tick(FARM - 2);
        assertTrue(TestHost.level.m_8055_(cluster).m_60713_(Blocks.f_152492_));
        TestHost.server.tick(1);
        assertTrue(TestHost.level.m_8055_(cluster).m_60795_());
        // The harvest spawns no item entities in the world.
        assertTrue(TestHost.pickUpDrops().isEmpty());

        // Items are exposed only through the bottom face; the north face offers no handler.
        assertFalse(resonator.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).isPresent());
        IItemHandler bottom = resonator.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
        // Asking for up to 64 yields exactly one fragment for one harvest without luck.
        ItemStack out = bottom.extractItem(0, 64, false);
        assertTrue(out.m_150930_(ModItems.CORE_FRAGMENT.get()));
        assertEquals(1, out.m_41613_());
    }

    @Test
    void placingNeedsRoomAboveAndBreakingEitherHalfDropsOneItemAndTheContents() {
        BlockPos base = new BlockPos(10, 64, 0);
        // A block above base leaves no room for the upper half. Placement fails and the held count
        // stays at 3; the space is then cleared.
        TestHost.level.m_46597_(base.m_7494_(), Blocks.f_50069_.m_49966_());
        ItemStack held = new ItemStack(ModItems.CRYSTAL_RESONATOR.get(), 3);
        TestHost.level.m_46597_(base.m_7495_(), Blocks.f_50069_.m_49966_());
        TestHost.useOn(base.m_7495_(), Direction.UP, held);
        assertTrue(TestHost.level.m_8055_(base).m_60795_());
        assertEquals(3, held.m_41613_());
        TestHost.level.m_46597_(base.m_7494_(), Blocks.f_50016_.m_49966_());

        ItemStack fragments = new ItemStack(ModItems.CORE_FRAGMENT.get(), 5);
        ItemStack speed = new ItemStack(ModItems.SPEED_UPGRADE_1X.get());
        // The player breaks the lower half, the upper half, then the level destroys the upper half with drops.
        for (int way = 0; way < 3; way++) {
            CrystalResonatorBlockEntity resonator = place(base);
            // Copies are set each round, so every round starts with exactly 5 fragments and one
            // speed upgrade.
            resonator.getItemHandler().setStackInSlot(0, fragments.m_41777_());
            resonator.getUpgradeHandler().setStackInSlot(1, speed.m_41777_());
            if (way < 2) {
                // Way 0 breaks the lower half at base and way 1 breaks the upper half one block
                // up.
                TestHost.player.gameMode.destroyBlock(base.m_7918_(0, way, 0));
            } else {
                TestHost.level.m_46961_(base.m_7494_(), true);
            }
            assertTrue(TestHost.level.m_8055_(base).m_60795_() && TestHost.level.m_8055_(base.m_7494_()).m_60795_());
            List<ItemStack> drops = TestHost.pickUpDrops();
            // Whichever half goes, one resonator item drops, together with the 5 fragments and the
            // speed upgrade.
            assertEquals(1, count(drops, new ItemStack(ModBlocks.CRYSTAL_RESONATOR.get())), "way " + way);
            assertEquals(5, count(drops, fragments));
            assertEquals(1, count(drops, speed));
        }

        // In creative mode, breaking the upper half removes both halves and drops nothing, not
        // even the contents. Survival mode is restored before the checks.
        TestHost.player.setCreative(true);
        place(base);
        TestHost.player.gameMode.destroyBlock(base.m_7494_());
        TestHost.player.setCreative(false);
        assertTrue(TestHost.level.m_8055_(base).m_60795_());
        assertTrue(TestHost.pickUpDrops().isEmpty());
    }

    @Test
    void stateSurvivesSaveAndLoad() {
        BlockPos base = new BlockPos(0, 64, 10);
        CrystalResonatorBlockEntity resonator = place(base);
        resonator.getUpgradeHandler().setStackInSlot(2, new ItemStack(ModItems.LUCK_UPGRADE_1.get()));
        BlockPos cluster = geode(base.m_7918_(-2, 0, 0));
        // Saving happens 10 ticks into the 20-tick cycle.
        TestHost.server.tick(10);

        // Loading builds a new block entity that must carry the target, the working state and the
        // upgrades.
        TestHost.level.loadAll(TestHost.level.saveAll());
        CrystalResonatorBlockEntity loaded = (CrystalResonatorBlockEntity) TestHost.level.m_7702_(base);
        assertTrue(loaded != resonator && loaded.isWorking());
        assertEquals(cluster, loaded.getTargetClusterPos());
        assertTrue(loaded.getUpgradeHandler().getStackInSlot(2).m_150930_(ModItems.LUCK_UPGRADE_1.get()));
        // Another 9 ticks make 19 in all and the cluster stands; the next tick harvests it, so
        // progress was kept across the reload.
        TestHost.server.tick(FARM - 11);
        assertFalse(TestHost.level.m_8055_(cluster).m_60795_());
        TestHost.server.tick(1);
        assertTrue(TestHost.level.m_8055_(cluster).m_60795_());

        // The disabled flag is saved too, as is the fragment from the harvest above.
        loaded.setEnabled(false);
        TestHost.level.loadAll(TestHost.level.saveAll());
        CrystalResonatorBlockEntity again = (CrystalResonatorBlockEntity) TestHost.level.m_7702_(base);
        assertFalse(again.isEnabled());
        assertTrue(again.getItemHandler().getStackInSlot(0).m_150930_(ModItems.CORE_FRAGMENT.get()));
    }
}
