// Stand-in for net.minecraft.server.players.PlayerList: only what Atomix uses.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

// The players on the server.
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    // getPlayer(uuid): the online player with this id, or null.
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    // A player joins: an offline-mode id from the name, placed at the level's spawn (0.5, 64, 0.5).
    public ServerPlayer addNewPlayer(String name) {
        ServerLevel level = server.overworld();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, uuid, name);
        player.setPos(0.5D, 64.0D, 0.5D);
        players.add(player);
        level.m_7967_(player);
        return player;
    }

    // A player leaves: its menu closes and it is taken out of the level.
    public void remove(ServerPlayer player) {
        player.m_6915_();
        players.remove(player);
        player.m_9236_().removeEntity(player);
    }
}
