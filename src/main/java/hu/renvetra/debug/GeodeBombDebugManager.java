/*
 * Saves the block states in a cube around a point and later writes them back, keeping one snapshot
 * per player. capture steps each axis offset from -radius to radius, stores the state found at
 * each position in visiting order, and replaces any earlier snapshot for that player. restore
 * replays that snapshot into the given level and tells the player the outcome. restore does not
 * remove the snapshot, so the same terrain can be restored more than once.
 */
package hu.renvetra.debug;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public final class GeodeBombDebugManager {
	private static final Map<UUID, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

	private GeodeBombDebugManager() {
	}

	public static void capture(ServerPlayer player, ServerLevel level, BlockPos center, int radius) {
		Map<BlockPos, BlockState> states = new LinkedHashMap<>();

		// Radius 2 runs 5 x 5 x 5 = 125 iterations. A negative radius runs none but still stores
		// an empty snapshot over the old one.
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					states.put(pos.m_7949_(), level.m_8055_(pos));
				}
			}
		}

		SNAPSHOTS.put(player.m_20148_(), new Snapshot(center.m_7949_(), states));
	}

	public static boolean restore(ServerPlayer player, ServerLevel level) {
		Snapshot snapshot = SNAPSHOTS.get(player.m_20148_());

		// With nothing captured for this player, only a red message is sent and no block is
		// touched.
		if (snapshot == null) {
			player.m_5661_(Component.m_237113_("Geode Bomb: no saved terrain snapshot")
				.m_130940_(ChatFormatting.RED), true);
			return false;
		}

		for (Map.Entry<BlockPos, BlockState> entry : snapshot.states().entrySet()) {
			level.m_7731_(entry.getKey(), entry.getValue(), 3);
		}

		player.m_5661_(Component.m_237113_("Geode Bomb: terrain restored at "
			+ snapshot.center().m_123341_() + ", " + snapshot.center().m_123342_() + ", " + snapshot.center().m_123343_())
			.m_130940_(ChatFormatting.AQUA), true);
		return true;
	}

	private record Snapshot(BlockPos center, Map<BlockPos, BlockState> states) {
	}
}
