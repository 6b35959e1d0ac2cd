package hu.renvetra.client;

import hu.renvetra.TestHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** What the player does on the client in these tests: right-click through the client, tick, look, press, click. */
final class ClientPlay {
    private ClientPlay() {
    }

    /** A fresh game folder with config/atomix-common.toml holding the given text. */
    static Path configure(String config) {
        Path dir = TestHost.newGameDir();
        write(dir.resolve("config/atomix-common.toml"), config);
        return dir;
    }

    /**
     * A resource pack in the game folder with a geo model for each machine and for the cores, as the
     * mod's own models are not in this repository: one 8 x 4 x 8 pixel cube per named bone, stacked.
     * Each cube draws 24 vertices.
     */
    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** A stone floor at y 63 from (x0, z0) to (x1, z1). */
    static void floor(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                TestHost.level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
            }
        }
    }

    static Minecraft mc() {
        return TestHost.minecraft;
    }

    /** Right-click on a face of pos through the client's game mode, holding stack. */
    static void useOn(BlockPos pos, Direction face, ItemStack stack) {
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        mc().f_91072_.useItemOn(mc().f_91074_, InteractionHand.MAIN_HAND, BlockHitResult.onFace(pos, face));
    }

    /** Right-click on the top of pos with an empty hand, then a tick for the answer to arrive. */
    static void open(BlockPos pos) {
        useOn(pos, Direction.UP, ItemStack.f_41583_);
        mc().tick();
    }

    /** Server and client tick together. */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            TestHost.server.tick();
            mc().tick();
        }
    }

    /** One frame with the mouse at (x, y); what the screen drew. */
    static List<GuiGraphics.Drawn> frame(int x, int y) {
        mc().moveMouse(x, y);
        return mc().render(0.0F).drawn();
    }

    /** The texts of a frame, joined by " / ". */
    static String texts(List<GuiGraphics.Drawn> drawn, String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).map(GuiGraphics.Drawn::text)
                .collect(Collectors.joining(" / "));
    }

    /** The open screen's button whose message is text. */
    static AbstractWidget button(String text) {
        return mc().f_91080_.widgets().stream().filter(w -> w.m_6035_().getString().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    /** A click on the middle of a button. */
    static void press(AbstractWidget button) {
        mc().click(button.m_252754_() + button.f_93618_ / 2.0, button.m_252907_() + button.f_93619_ / 2.0);
    }
}
