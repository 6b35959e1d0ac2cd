package hu.renvetra.client;

import hu.renvetra.TestHost;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/** What the player does on the client in these tests: right-click through the client, tick, look, press, click. */
final class ClientPlay {
    private ClientPlay() {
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
