package hu.renvetra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import net.minecraft.client.Minecraft;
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
    public static Minecraft minecraft;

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

    /** Starts the client (the mod's client events fire) and joins the server as the player; after start. */
    /** As start(), returning what was logged to standard error while starting. */
    public static String startCapturingLog() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            start();
        } finally {
            System.setErr(err);
        }
        return captured.toString();
    }

    public static Minecraft startClient() {
        minecraft = Minecraft.start();
        minecraft.connect(server, player);
        return minecraft;
    }

    /** Writes config/atomix-common.toml (TOML text) into a fresh game folder, before start(); returns the folder. */
    public static Path writeConfig(String toml) {
        write(newGameDir().resolve("config/atomix-common.toml"), toml);
        return gameDir;
    }

    /** Writes a text file, making its folders. */
    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** A stone floor at y 63 from (x0, z0) to (x1, z1). */
    public static void floor(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
            }
        }
    }

    /** The player's right-click on a face of pos with stack in the main hand. */
    public static InteractionResult useOn(BlockPos pos, Direction face, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, BlockHitResult.onFace(pos, face));
    }

    /** The stacks of the item entities lying in the level, which are taken out of it. */
    public static List<ItemStack> pickUpDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (Entity entity : new ArrayList<>(level.entities)) {
            if (entity instanceof ItemEntity item && !item.isRemoved()) {
                drops.add(item.getItem());
                item.discard();
            }
        }
        return drops;
    }
}
