/*
 * Runs one geode bomb through its whole life on the test server and provides the site and counting
 * helpers that GeodeBombRulesTest and GeodeTerrainSnapshotTest import. site fills a solid cube and
 * has the player place a bomb in its emptied middle, at reads back the block at an offset,
 * buddingAndClusters counts the results and checks each cluster's footing, and actionBar turns the
 * player's captured messages into strings. The single test puts an f_42791_ modifier in through
 * the menu, arms the bomb with one item from a two-item stack, and checks the countdown, the exact
 * tick of detonation and the shape left behind.
 */
package hu.renvetra.geode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.GeodeChargeBlock;
import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 11: the Geode Bomb, armed with an amethyst shard, counts down and turns into a mini geode. */
class GeodeBombTest {
    @BeforeAll
    static void start() {
        TestHost.writeConfig("[geodeBomb]\nbuddingAmethystBlockRadius = 8\n");
        TestHost.start();
    }

    /** A stone cube of radius 6 around center with a geode bomb placed by the player in its middle cell. */
    static GeodeBombBlockEntity site(BlockPos center) {
        // Offsets from -6 to 6 make a 13-cell-wide solid cube, which covers the farthest cell the
        // tests check at distance 5.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -6; dy <= 6; dy++) {
                for (int dz = -6; dz <= 6; dz++) {
                    TestHost.level.m_46597_(center.m_7918_(dx, dy, dz), Blocks.f_50069_.m_49966_());
                }
            }
        }
        // Clearing the center and using the item on the face above the cell below puts the bomb at
        // center itself.
        TestHost.level.m_46597_(center, Blocks.f_50016_.m_49966_());
        TestHost.useOn(center.m_7495_(), Direction.UP, new ItemStack(ModItems.GEODE_BOMB.get()));
        return (GeodeBombBlockEntity) TestHost.level.m_7702_(center);
    }

    static Block at(BlockPos center, int dx, int dy, int dz) {
        return TestHost.level.m_8055_(center.m_7918_(dx, dy, dz)).m_60734_();
    }

    /** Budding blocks and clusters within radius of center; each cluster must grow out of a budding block. */
    static int[] buddingAndClusters(BlockPos center, int radius) {
        // Scans every cell of the (2·radius+1)³ cube, so radius 6 means 13³ = 2197 cells.
        int budding = 0;
        int clusters = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = TestHost.level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_152491_)) {
                        budding++;
                    } else if (state.m_60713_(Blocks.f_152492_)) {
                        clusters++;
                        // Steps from the cluster along its f_152006_ direction turned by
                        // m_122424_; that neighbour must be f_152491_, or the assertion fails
                        // inside the count.
                        Direction facing = state.m_61143_(AmethystClusterBlock.f_152006_);
                        assertTrue(TestHost.level.m_8055_(pos.m_121945_(facing.m_122424_())).m_60713_(Blocks.f_152491_));
                    }
                }
            }
        }
        return new int[] {budding, clusters};
    }

    /**
     * Keeps the order in which messages arrived, so the countdown assertion sees the stages in
     * sequence.
     */
    static List<String> actionBar() {
        return TestHost.player.actionBarMessages.stream().map(Component::getString).toList();
    }

    @Test
    void armedBombCountsDownAndDetonatesIntoALargerGeodeUsingUpItsModifier() {
        BlockPos center = new BlockPos(2, 64, 0);
        GeodeBombBlockEntity bomb = site(center);
        // An empty-hand use opens the bomb's menu; carrying one f_42791_ and clicking slot 0 puts
        // it in the modifier slot.
        TestHost.useOn(center, Direction.UP, ItemStack.f_41583_);
        TestHost.player.f_36096_.m_142503_(new ItemStack(Items.f_42791_));
        TestHost.player.f_36096_.m_150399_(0, 0, ClickType.PICKUP, TestHost.player);
        TestHost.player.m_6915_();
        assertTrue(bomb.getItemHandler().getStackInSlot(0).m_150930_(Items.f_42791_));

        ItemStack shards = new ItemStack(Items.f_151049_, 2);
        // Arming takes one item from the two-item stack, leaving 1.
        TestHost.useOn(center, Direction.UP, shards);
        assertEquals(1, shards.m_41613_());
        assertTrue(TestHost.level.m_8055_(center).m_61143_(GeodeChargeBlock.ARMED));
        // After 99 ticks there are five messages from 5 down to 1, FUSE_STAGE is 1, and the bomb
        // has not gone off yet.
        TestHost.server.tick(99);
        assertEquals(List.of("Geode Bomb: 5", "Geode Bomb: 4", "Geode Bomb: 3", "Geode Bomb: 2", "Geode Bomb: 1"), actionBar());
        assertEquals(1, TestHost.level.m_8055_(center).m_61143_(GeodeChargeBlock.FUSE_STAGE));

        // The hundredth tick detonates the bomb. With the modifier, f_152497_ is at 3 and
        // f_152597_ at 4, one cell farther than without, and f_50069_ at 5 is untouched.
        TestHost.server.tick(1);
        assertEquals(Blocks.f_50016_, at(center, 0, 0, 0));
        assertEquals(Blocks.f_152497_, at(center, 3, 0, 0));
        assertEquals(Blocks.f_152597_, at(center, 0, -4, 0));
        assertEquals(Blocks.f_50069_, at(center, 0, 0, 5));
        assertTrue(TestHost.level.m_8055_(center.m_7918_(-2, 0, 0)).m_60713_(Blocks.f_152490_)
                || TestHost.level.m_8055_(center.m_7918_(-2, 0, 0)).m_60713_(Blocks.f_152491_));
        int[] found = buddingAndClusters(center, 6);
        assertTrue(found[0] >= 4 && found[0] <= 6 && found[1] > 0, found[0] + " budding, " + found[1] + " clusters");
        // Exactly one explosion is recorded and nothing drops, so the modifier is used up. The
        // player ends more than 6 blocks from the center horizontally, standing where m_60795_
        // holds.
        assertEquals(1, TestHost.level.explosions.size());
        assertTrue(TestHost.pickUpDrops().isEmpty());
        double dx = TestHost.player.getX() - (center.m_123341_() + 0.5D);
        double dz = TestHost.player.getZ() - (center.m_123343_() + 0.5D);
        assertTrue(Math.sqrt(dx * dx + dz * dz) > 6.0D);
        assertTrue(TestHost.level.m_8055_(TestHost.player.m_20183_()).m_60795_());
    }
}
