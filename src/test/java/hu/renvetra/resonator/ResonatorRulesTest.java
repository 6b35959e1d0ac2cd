/*
 * Checks the rules the resonator's work follows, using the place, geode and FARM helpers from
 * CrystalResonatorTest with the same config. A target must be a cluster with budding amethyst
 * below it, within range. The budding check and the cluster search run on different intervals.
 * Speed and luck upgrades go in through the upgrade menu, where other items are refused. The power
 * button, or a full output slot, stops work until it is undone.
 */
package hu.renvetra.resonator;

import static hu.renvetra.resonator.CrystalResonatorTest.FARM;
import static hu.renvetra.resonator.CrystalResonatorTest.geode;
import static hu.renvetra.resonator.CrystalResonatorTest.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.menu.CrystalResonatorMenu;
import hu.renvetra.menu.CrystalResonatorUpgradeMenu;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules job 8 rests on: what counts as a target, the upgrade menu, the power button, a full output. */
class ResonatorRulesTest {
    @BeforeAll
    static void start() {
        TestHost.writeConfig("[crystalResonator]\nfarmSeconds = 1\nrange = 3\n");
        TestHost.start();
    }

    static boolean present(BlockPos cluster) {
        return TestHost.level.m_8055_(cluster).m_60713_(Blocks.f_152492_);
    }

    /** Shift-clicks stack from the first hotbar slot into the open menu; returns what stays in the hotbar. */
    static ItemStack shiftClickIn(ItemStack stack) {
        AbstractContainerMenu menu = TestHost.player.f_36096_;
        TestHost.player.f_36093_.m_6836_(0, stack);
        menu.m_150399_(menu.f_38839_.size() - 9, 0, ClickType.QUICK_MOVE, TestHost.player);
        return TestHost.player.f_36093_.m_8020_(0);
    }

    @Test
    void onlyAClusterBesideBuddingAmethystWithinRangeIsATarget() {
        BlockPos base = new BlockPos(0, 64, 0);
        CrystalResonatorBlockEntity resonator = place(base);
        // A cluster on stone two blocks away has no budding block under it.
        BlockPos bare = base.m_7918_(2, 1, 0);
        TestHost.level.m_46597_(bare.m_7495_(), Blocks.f_50069_.m_49966_());
        TestHost.level.m_46597_(bare, Blocks.f_152492_.m_49966_());
        // This geode is 4 blocks away, beyond range 3.
        BlockPos far = geode(base.m_7918_(4, 0, 0));
        // Two full farm cycles pass and neither cluster is taken.
        TestHost.server.tick(FARM * 2);
        assertTrue(present(bare) && present(far));
        assertNull(resonator.getTargetClusterPos());
        assertFalse(resonator.hasBuddingInRange());

        // Budding amethyst alone in range is reported within 10 ticks, while the next search waits.
        TestHost.level.m_46597_(base.m_7918_(0, 0, -3), Blocks.f_152491_.m_49966_());
        TestHost.server.tick(10);
        assertTrue(resonator.hasBuddingInRange());
        assertNull(resonator.getTargetClusterPos());

        // A cluster that grows there is found by the next search, at most 100 ticks on.
        BlockPos cluster = base.m_7918_(0, 1, -3);
        TestHost.level.m_46597_(cluster, Blocks.f_152492_.m_49966_());
        // The wait covers up to 100 ticks for the next search plus one farm cycle; the clusters
        // out of the rules stay untouched.
        TestHost.server.tick(100 + FARM);
        assertFalse(present(cluster));
        assertTrue(present(bare) && present(far));
    }

    @Test
    void speedAndLuckUpgradesGoInThroughTheUpgradeMenu() {
        BlockPos base = new BlockPos(12, 64, 0);
        CrystalResonatorBlockEntity resonator = place(base);
        // Using the upper half with an empty hand opens the main menu.
        TestHost.useOn(base.m_7494_(), Direction.NORTH, ItemStack.f_41583_);
        assertInstanceOf(CrystalResonatorMenu.class, TestHost.player.f_36096_);
        TestHost.player.f_36096_.m_6366_(TestHost.player, CrystalResonatorMenu.BUTTON_OPEN_UPGRADES);
        assertInstanceOf(CrystalResonatorUpgradeMenu.class, TestHost.player.f_36096_);

        // Of two 5x speed upgrades, only one is taken and one stays in the hotbar. The luck
        // upgrade is taken whole.
        assertEquals(1, shiftClickIn(new ItemStack(ModItems.SPEED_UPGRADE_5X.get(), 2)).m_41613_());
        assertTrue(shiftClickIn(new ItemStack(ModItems.LUCK_UPGRADE_3.get())).m_41619_());
        // Stone is refused: both pieces remain in the inventory and upgrade slot 0 stays empty.
        shiftClickIn(new ItemStack(Blocks.f_50069_.m_5456_(), 2));
        assertTrue(resonator.getUpgradeHandler().getStackInSlot(0).m_41619_());
        assertEquals(2, TestHost.player.f_36093_.m_18947_(Blocks.f_50069_.m_5456_()));
        assertEquals(1, resonator.getUpgradeHandler().getStackInSlot(1).m_41613_());
        assertTrue(resonator.getUpgradeHandler().getStackInSlot(2).m_150930_(ModItems.LUCK_UPGRADE_3.get()));
        TestHost.player.f_36096_.m_6366_(TestHost.player, CrystalResonatorUpgradeMenu.BUTTON_BACK);
        assertInstanceOf(CrystalResonatorMenu.class, TestHost.player.f_36096_);
        TestHost.player.m_6915_();
        // Clears whatever was left in the first hotbar slot.
        TestHost.player.f_36093_.m_6836_(0, ItemStack.f_41583_);

        // 95% off 20 ticks leaves 1: each cluster goes on the tick it is found; luck adds fragments.
        BlockPos cluster = geode(base.m_7918_(2, 0, 0));
        int harvests = 0;
        for (int round = 0; round < 6; round++) {
            TestHost.level.m_46597_(cluster, Blocks.f_152492_.m_49966_());
            // Each round regrows the cluster. The first round finds it in 1 tick; the later rounds
            // wait 101 ticks, covering the 100-tick search interval plus the 1-tick farm time.
            TestHost.server.tick(round == 0 ? 1 : 101);
            assertFalse(present(cluster), "round " + round);
            harvests++;
        }
        int fragments = resonator.getItemHandler().getStackInSlot(0).m_41613_();
        // Luck must add at least one extra fragment over the 6 harvests, and never more than 6 per
        // harvest.
        assertTrue(fragments > harvests && fragments <= harvests * 6, String.valueOf(fragments));
    }

    @Test
    void powerButtonAndAFullOutputIdleIt() {
        BlockPos base = new BlockPos(0, 64, 12);
        CrystalResonatorBlockEntity resonator = place(base);
        BlockPos cluster = geode(base.m_7918_(0, 0, 2));
        TestHost.useOn(base, Direction.NORTH, ItemStack.f_41583_);
        // Toggled off from the menu: after two cycles the cluster stands, and neither work nor
        // budding is reported.
        TestHost.player.f_36096_.m_6366_(TestHost.player, CrystalResonatorMenu.BUTTON_TOGGLE_ENABLED);
        TestHost.server.tick(FARM * 2);
        assertTrue(present(cluster));
        assertFalse(resonator.isEnabled() || resonator.isWorking() || resonator.hasBuddingInRange());
        // Toggled back on, the resonator harvests within one cycle.
        TestHost.player.f_36096_.m_6366_(TestHost.player, CrystalResonatorMenu.BUTTON_TOGGLE_ENABLED);
        TestHost.player.m_6915_();
        TestHost.server.tick(FARM);
        assertFalse(present(cluster));

        // With 64 fragments in the output, the regrown cluster survives a search interval and two
        // cycles, and the resonator reports idle.
        resonator.getItemHandler().setStackInSlot(0, new ItemStack(ModItems.CORE_FRAGMENT.get(), 64));
        TestHost.level.m_46597_(cluster, Blocks.f_152492_.m_49966_());
        TestHost.server.tick(100 + FARM * 2);
        assertTrue(present(cluster));
        assertFalse(resonator.isWorking() || resonator.hasBuddingInRange());
        IItemHandler bottom = resonator.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
        // Taking out one fragment frees room. The next cycle harvests and adds one, so 63 + 1 =
        // 64.
        assertEquals(1, bottom.extractItem(0, 1, false).m_41613_());
        TestHost.server.tick(FARM);
        assertFalse(present(cluster));
        assertEquals(64, resonator.getItemHandler().getStackInSlot(0).m_41613_());
    }
}
