package hu.renvetra;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The host's part for the tests: one start per test class (Surefire forks a JVM per class), in a
 * fresh game folder, with a server holding one level and one player.
 */
public final class TestHost {
    public static Path gameDir;
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;

    private TestHost() {
    }

    public static Path newGameDir() {
        try {
            gameDir = Files.createTempDirectory("atomix-game");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        FMLPaths.setGameDir(gameDir);
        return gameDir;
    }

    /** Loads the mod into the game folder made by newGameDir (or a new one) and starts the server. */
    public static void start() {
        if (gameDir == null) {
            newGameDir();
        }
        ModLoader.loadMods(Dist.CLIENT);
        server = new MinecraftServer(gameDir.resolve("world"));
        server.start();
        level = server.overworld();
        player = server.m_6846_().addNewPlayer("Tester");
    }
}
