/*
 * Exercises a geode bomb's rules on a live test server: what its single modifier slot accepts and
 * drops, when arming with Items.f_151049_ is refused, who sees the countdown, what breaking does
 * to a lit fuse, and which blocks a detonation leaves. Each test builds its own site through
 * GeodeBombTest.site at separate coordinates, so the tests share one level and one player but no
 * blocks. The config is written before TestHost.start and sets the budding check radius to 8, and
 * the refusal test's warning text and its budding block at distance 7 depend on that value.
 */
package hu.renvetra.geode;

import static hu.renvetra.geode.GeodeBombTest.at;
import static hu.renvetra.geode.GeodeBombTest.buddingAndClusters;
import static hu.renvetra.geode.GeodeBombTest.site;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.GeodeChargeBlock;
import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules job 11 rests on: the modifier slot, arming and its refusal, the fuse, the geode's make-up. */
class GeodeBombRulesTest {
    @BeforeAll
    static void start() {
        // Written before TestHost.start; the refusal test expects the radius of 8 to appear in its
        // warning text.
        TestHost.writeConfig("[geodeBomb]\nbuddingAmethystBlockRadius = 8\n");
        TestHost.start();
    }

    /**
     * Arms the bomb at center with one f_151049_ and runs 100 ticks. GeodeBombTest's countdown
     * test sees the detonation land on exactly the hundredth tick, so 100 is the fewest ticks that
     * finish the fuse.
     */
    static void detonate(BlockPos center) {
        TestHost.useOn(center, Direction.UP, new ItemStack(Items.f_151049_));
        TestHost.server.tick(100);
    }

    @Test
    void modifierSlotTakesOneNetheriteBlockOrDragonEggAndBreakingDropsItWithTheBomb() {
        BlockPos center = new BlockPos(0, 64, 0);
        GeodeBombBlockEntity bomb = site(center);
        // Using an empty stack on the bomb opens its menu, which the next line reads as
        // player.f_36096_; menu slot 0 is the slot read back through getStackInSlot(0).
        TestHost.useOn(center, Direction.UP, ItemStack.f_41583_);
        AbstractContainerMenu menu = TestHost.player.f_36096_;
        // Carried onto the slot: a shard is refused, one of three netherite blocks goes in.
        menu.m_142503_(new ItemStack(Items.f_151049_, 4));
        menu.m_150399_(0, 0, ClickType.PICKUP, TestHost.player);
        assertTrue(bomb.getItemHandler().getStackInSlot(0).m_41619_());
        menu.m_142503_(new ItemStack(Items.f_42791_, 3));
        menu.m_150399_(0, 0, ClickType.PICKUP, TestHost.player);
        // Only one of the three carried f_42791_ goes in and two stay on the cursor, so the slot
        // holds at most one.
        assertEquals(1, bomb.getItemHandler().getStackInSlot(0).m_41613_());
        assertEquals(2, menu.m_142621_().m_41613_());
        // Empties the cursor so the shift-click part starts with nothing carried.
        menu.m_142503_(ItemStack.f_41583_);
        // Shift-clicked: the egg waits while the slot is taken, goes in once the netherite comes out.
        TestHost.player.f_36093_.m_6836_(0, new ItemStack(Items.f_42104_));
        // The player's hotbar makes up the last nine menu slots, so size() - 9 is the first hotbar
        // slot. Quick-moving the f_42104_ from there while f_42791_ fills slot 0 must leave slot 0
        // unchanged.
        menu.m_150399_(menu.f_38839_.size() - 9, 0, ClickType.QUICK_MOVE, TestHost.player);
        assertTrue(bomb.getItemHandler().getStackInSlot(0).m_150930_(Items.f_42791_));
        // Quick-moving slot 0 sends the f_42791_ back to the player and frees the slot, so the
        // second quick-move of f_42104_ succeeds.
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, TestHost.player);
        menu.m_150399_(menu.f_38839_.size() - 9, 0, ClickType.QUICK_MOVE, TestHost.player);
        assertTrue(bomb.getItemHandler().getStackInSlot(0).m_150930_(Items.f_42104_));
        TestHost.player.m_6915_();

        TestHost.player.gameMode.destroyBlock(center);
        // pickUpDrops collects every item entity in the level, so the count of two means the bomb
        // item plus its modifier and nothing else.
        List<ItemStack> drops = TestHost.pickUpDrops();
        assertEquals(2, drops.size());
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(ModItems.GEODE_BOMB.get()) && stack.m_41613_() == 1));
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(Items.f_42104_)));
    }

    @Test
    void armingIsRefusedNearBuddingAmethystAndAnArmedBombIgnoresAnotherShard() {
        BlockPos center = new BlockPos(40, 64, 0);
        site(center);
        // Seven cells along z puts the f_152491_ block inside the configured radius of 8.
        BlockPos budding = center.m_7918_(0, 0, 7);
        TestHost.level.m_46597_(budding, Blocks.f_152491_.m_49966_());
        ItemStack shards = new ItemStack(Items.f_151049_, 3);
        TestHost.player.actionBarMessages.clear();
        TestHost.useOn(center, Direction.UP, shards);
        Component warning = TestHost.player.actionBarMessages.get(0);
        assertEquals("Warning: Budding amethyst detected within 8 blocks", warning.getString());
        assertEquals(ChatFormatting.RED.getColor(), warning.getStyle().getColor());
        // The stack still holds 3, so a refused arming uses nothing, and neither ARMED nor a
        // scheduled tick is set.
        assertEquals(3, shards.m_41613_());
        assertFalse(TestHost.level.m_8055_(center).m_61143_(GeodeChargeBlock.ARMED));
        assertFalse(TestHost.level.hasScheduledTick(center, ModBlocks.GEODE_BOMB.get()));

        // Replacing the f_152491_ block with f_50069_ removes the cause of the refusal, so the
        // next use arms the bomb and takes one item, leaving 2.
        TestHost.level.m_46597_(budding, Blocks.f_50069_.m_49966_());
        TestHost.useOn(center, Direction.UP, shards);
        TestHost.server.tick(30);
        // At 30 ticks into the fuse, a second use must not take an item or restart anything. The
        // count stays 2 and FUSE_STAGE reads 4, and 70 more ticks make the 100 that set the bomb
        // off.
        TestHost.useOn(center, Direction.UP, shards);
        assertEquals(2, shards.m_41613_());
        assertEquals(4, TestHost.level.m_8055_(center).m_61143_(GeodeChargeBlock.FUSE_STAGE));
        TestHost.server.tick(70);
        assertEquals(Blocks.f_50016_, at(center, 0, 0, 0));

        BlockPos creative = new BlockPos(80, 64, 0);
        site(creative);
        TestHost.player.setCreative(true);
        // In creative mode arming leaves the count at 2, yet the bomb is armed and detonates after
        // 100 ticks.
        TestHost.useOn(creative, Direction.UP, shards);
        TestHost.player.setCreative(false);
        assertEquals(2, shards.m_41613_());
        assertTrue(TestHost.level.m_8055_(creative).m_61143_(GeodeChargeBlock.ARMED));
        TestHost.server.tick(100);
        assertEquals(Blocks.f_50016_, at(creative, 0, 0, 0));
    }

    @Test
    void countdownGoesOnlyToTheArmingPlayerAndBreakingStopsTheFuse() {
        // A second player checks that countdown messages go only to the one who armed the bomb.
        ServerPlayer other = TestHost.server.m_6846_().addNewPlayer("Other");
        BlockPos center = new BlockPos(0, 64, 40);
        site(center);
        TestHost.useOn(center, Direction.UP, new ItemStack(Items.f_151049_));
        TestHost.server.tick(50);
        assertTrue(other.actionBarMessages.isEmpty());
        // The bomb is broken 50 ticks in. It yields one drop, adds no further countdown messages
        // over the next 60 ticks, and leaves f_50069_ two cells away, so the fuse is stopped and
        // nothing detonates.
        TestHost.player.gameMode.destroyBlock(center);
        assertEquals(1, TestHost.pickUpDrops().size());
        int messages = TestHost.player.actionBarMessages.size();
        TestHost.server.tick(60);
        assertEquals(messages, TestHost.player.actionBarMessages.size());
        assertEquals(Blocks.f_50016_, at(center, 0, 0, 0));
        assertEquals(Blocks.f_50069_, at(center, 2, 0, 0));
        // Removes the extra player so later tests have only TestHost.player.
        TestHost.server.m_6846_().remove(other);
    }

    @Test
    void plainGeodeHasItsShellsAndSparesBedrockAndBlockEntities() {
        BlockPos center = new BlockPos(0, 64, 80);
        site(center);
        // The f_50752_ at z+2 and a second GEODE_BOMB at y+2 both lie inside the geode's reach and
        // must come through unchanged.
        TestHost.level.m_46597_(center.m_7918_(0, 0, 2), Blocks.f_50752_.m_49966_());
        TestHost.level.m_46597_(center.m_7918_(0, 2, 0), ModBlocks.GEODE_BOMB.get().m_49966_());
        detonate(center);

        assertEquals(Blocks.f_50016_, at(center, 0, 0, 0));
        // Moving outward from an air center: f_152490_ or f_152491_ at the diagonal cell,
        // f_152497_ at 2, f_152597_ at 3 and untouched f_50069_ at 4. A bomb without a modifier
        // therefore reaches 3 cells.
        assertTrue(at(center, 1, 1, 0) == Blocks.f_152490_ || at(center, 1, 1, 0) == Blocks.f_152491_);
        assertEquals(Blocks.f_152497_, at(center, 2, 0, 0));
        assertEquals(Blocks.f_152597_, at(center, 0, -3, 0));
        assertEquals(Blocks.f_50069_, at(center, -4, 0, 0));
        assertEquals(Blocks.f_50752_, at(center, 0, 0, 2));
        assertEquals(ModBlocks.GEODE_BOMB.get(), at(center, 0, 2, 0));
        int[] found = buddingAndClusters(center, 5);
        // Without a modifier the geode has 2 to 4 budding blocks and at least one cluster within
        // radius 5.
        assertTrue(found[0] >= 2 && found[0] <= 4 && found[1] > 0, found[0] + " budding, " + found[1] + " clusters");
    }

    @Test
    void dragonEggMakesTheMostBuddingBlocks() {
        BlockPos center = new BlockPos(80, 64, 80);
        GeodeBombBlockEntity bomb = site(center);
        // Fills the modifier slot directly, bypassing the menu. With f_42104_ the f_152597_ layer
        // moves out to distance 4 and the budding count rises to 8 to 10, against 4 to 6 with
        // f_42791_ and 2 to 4 with none.
        bomb.getItemHandler().setStackInSlot(0, new ItemStack(Items.f_42104_));
        detonate(center);
        assertEquals(Blocks.f_152597_, at(center, 4, 0, 0));
        int budding = buddingAndClusters(center, 6)[0];
        assertTrue(budding >= 8 && budding <= 10, String.valueOf(budding));
        // No drops, so the f_42104_ modifier is used up by the detonation instead of being
        // dropped.
        assertTrue(TestHost.pickUpDrops().isEmpty());
    }
}
