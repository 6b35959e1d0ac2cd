/*
 * Checks that GeodeBombDebugManager can undo a detonation. With nothing captured, restore returns
 * false and says so on the action bar. After a capture around a freshly built bomb site, a
 * detonation changes the radius-6 cube and restore brings every cell back. Order matters: capture
 * runs before arming, and restore runs after the 100 ticks that set the bomb off.
 */
package hu.renvetra.geode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.debug.GeodeBombDebugManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 12: a captured terrain snapshot puts the blocks a geode bomb changed back. */
class GeodeTerrainSnapshotTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Returns the newest message; it throws if there is none, so it is called only after restore
     * has reported something.
     */
    static String lastActionBar() {
        List<Component> messages = TestHost.player.actionBarMessages;
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Maps each cell of the (2·radius+1)³ cube to its state, so two maps are equal only if every
     * cell matches.
     */
    static Map<BlockPos, BlockState> cube(BlockPos center, int radius) {
        Map<BlockPos, BlockState> states = new HashMap<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    states.put(pos, TestHost.level.m_8055_(pos));
                }
            }
        }
        return states;
    }

    @Test
    void restoreAfterADetonationPutsTheCapturedBlocksBackAndWithoutASnapshotSaysSo() {
        // Called before this test's capture, so no snapshot is expected yet.
        assertFalse(GeodeBombDebugManager.restore(TestHost.player, TestHost.level));
        assertEquals("Geode Bomb: no saved terrain snapshot", lastActionBar());

        BlockPos center = new BlockPos(3, 64, 3);
        GeodeBombTest.site(center);
        GeodeBombDebugManager.capture(TestHost.player, TestHost.level, center, 6);
        // Taken right after capture with the same radius, so before holds the terrain as it was
        // when captured.
        Map<BlockPos, BlockState> before = cube(center, 6);
        TestHost.useOn(center, Direction.UP, new ItemStack(Items.f_151049_));
        TestHost.server.tick(100);
        assertNotEquals(before, cube(center, 6));

        assertTrue(GeodeBombDebugManager.restore(TestHost.player, TestHost.level));
        assertEquals(before, cube(center, 6));
        // The success message gives the center's coordinates as passed to capture.
        assertEquals("Geode Bomb: terrain restored at 3, 64, 3", lastActionBar());
    }
}
