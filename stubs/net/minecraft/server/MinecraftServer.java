// Stand-in for net.minecraft.server.MinecraftServer: only what Atomix uses.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

// The integrated server: a world folder, one level, its players, its data and the tick loop.
public class MinecraftServer {
    private final Path worldFolder;
    private ServerLevel level;
    private PlayerList playerList;
    private ResourceManager resourceManager;
    private boolean running;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    // Makes the world folder (with its datapacks folder), the level and the player list.
    public void start() {
        try {
            Files.createDirectories(m_129843_(LevelResource.f_78180_));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create world folder " + worldFolder, e);
        }
        Bootstrap.bootStrap();
        level = new ServerLevel(this);
        playerList = new PlayerList(this);
        running = true;
        reload();
    }

    // Loads the server data again (the mods' data and the world's datapacks), as at start and /reload.
    public void reload() {
        resourceManager = ReloadableServerResources.reload(m_129843_(LevelResource.f_78180_));
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    // One server tick (20 make a second).
    public void tick() {
        if (!running) {
            throw new IllegalStateException("The server is not running");
        }
        level.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void stop() {
        if (playerList != null) {
            for (var player : new ArrayList<>(playerList.getPlayers())) {
                playerList.remove(player);
            }
        }
        running = false;
    }

    // getWorldPath(resource): the resource's place inside the world folder.
    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId());
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel overworld() {
        return level;
    }
}
