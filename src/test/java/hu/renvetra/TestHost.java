package hu.renvetra;

import java.io.IOException;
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
    public static Minecraft startClient() {
        minecraft = Minecraft.start();
        minecraft.connect(server, player);
        return minecraft;
    }

    /** Writes config/atomix-common.toml (TOML text) into a fresh game folder, before start(). */
    public static void writeConfig(String toml) {
        try {
            Path config = newGameDir().resolve("config/atomix-common.toml");
            Files.createDirectories(config.getParent());
            Files.writeString(config, toml);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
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
