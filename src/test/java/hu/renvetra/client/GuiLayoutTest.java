/*
 * Drives the layout editor of machine screens through key presses, on a client started once for
 * the class. A saved layout file is written before the host starts, and two machines are placed.
 * Each test then opens one screen, types keys, and reads back the action-bar messages, the slot
 * frames drawn and the saved JSON. Debug mode is not reset by close(), so every test that turns it
 * on with F6 turns it off again before the Escape shuts the screen.
 */
package hu.renvetra.client;

import static hu.renvetra.client.ClientPlay.frame;
import static hu.renvetra.client.ClientPlay.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.renvetra.TestHost;
import hu.renvetra.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 15: editing a screen's layout with the keys, saved to config/atomix_gui_layout.json. */
class GuiLayoutTest {
    private static final BlockPos ATOMIZER = new BlockPos(0, 64, 3);
    private static final BlockPos GEODE_BOMB = new BlockPos(3, 64, 3);
    private static Path layoutFile;

    @BeforeAll
    static void start() {
        // writeConfig returns the game directory. The layout file goes under it and is written
        // before start(), so it is on disk before any screen is opened.
        Path gameDir = TestHost.writeConfig("");
        // What an earlier session saved: the atomizer's input slot 10 pixels to the right.
        layoutFile = gameDir.resolve("config/atomix_gui_layout.json");
        TestHost.write(layoutFile,
                "{\"atomizer\": {\"slot_input\": {\"x\": 60, \"y\": 28, \"width\": 23, \"height\": 23}}}");
        TestHost.start();
        TestHost.floor(-4, -4, 4, 4);
        TestHost.startClient();
        // Yaw 0 fixes which way the player looks, so the machines placed next face the same way on
        // every run.
        TestHost.player.setYRot(0);
        TestHost.useOn(ATOMIZER.m_7495_(), Direction.UP, new ItemStack(ModItems.ATOMIZER.get()));
        TestHost.useOn(GEODE_BOMB.m_7495_(), Direction.UP, new ItemStack(ModItems.GEODE_BOMB.get()));
        ClientPlay.tick(1);
    }

    @AfterEach
    void close() {
        // Escape after each test closes whatever screen is open, so the next test starts with
        // none. It does not touch debug mode.
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    static String lastMessage() {
        List<Component> messages = mc().f_91074_.actionBarMessages;
        // Takes the newest action-bar message. With no messages at all, get(-1) throws rather than
        // giving an empty result.
        return messages.get(messages.size() - 1).getString();
    }

    /** The slot frames drawn, as "x,y wxh". */
    static List<String> slots() {
        // Renders one frame and keeps only the draws of the slot texture, in draw order, formatted
        // for direct comparison with the expected lists.
        return frame(0, 0).stream().filter(d -> d.text().contains("framekit/slot.png"))
                .map(d -> d.x() + "," + d.y() + " " + d.width() + "x" + d.height()).toList();
    }

    static void type(int... keys) {
        for (int key : keys) {
            // typeKey reports whether the key was taken. Asserting it here makes every key typed
            // through this helper count as handled; the debug-off test checks the opposite with
            // assertFalse.
            assertTrue(mc().typeKey(key), "key " + key);
        }
    }

    @Test
    void keysMoveAndResizeTheSelectedElementAndEnterSavesTheLayout() throws IOException {
        ClientPlay.open(ATOMIZER);
        // Image at 123,37: the saved input slot at 60,28, the output slot at its default 118,28.
        assertEquals(List.of("183,65 23x23", "241,65 23x23"), slots());

        type(GLFW.GLFW_KEY_F6);
        assertEquals("GUI layout debug: ON", lastMessage());
        List<GuiGraphics.Drawn> overlay = frame(0, 0);
        assertTrue(ClientPlay.texts(overlay, "text").contains("F6 debug | TAB elem | Arrows move"));
        // Three TAB presses step the selection forward to the input slot.
        type(GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_TAB);
        assertEquals("Selected: Input Slot", lastMessage());
        // Plain arrows move by one pixel and ALT-held arrows resize. The slot at 60,28 moves to
        // 62,29, drawn at 123+62=185 and 37+29=66. Its width then goes 23+1=24 and its height
        // 23-1=22.
        type(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_DOWN);
        mc().pressKey(GLFW.GLFW_KEY_LEFT_ALT);
        type(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_UP);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals(List.of("185,66 24x22", "241,65 23x23"), slots());

        type(GLFW.GLFW_KEY_ENTER);
        assertEquals("Saved GUI layout", lastMessage());
        JsonObject saved = JsonParser.parseString(Files.readString(layoutFile)).getAsJsonObject();
        assertEquals(JsonParser.parseString("{\"x\": 62, \"y\": 29, \"width\": 24, \"height\": 22}"),
                saved.getAsJsonObject("atomizer").get("slot_input"));

        // DELETE drops this element's own layout, so the input slot returns to its default 50,28
        // (173-123), ten pixels left of the saved 60.
        type(GLFW.GLFW_KEY_DELETE);
        assertEquals("Reset element: Input Slot", lastMessage());
        assertEquals(List.of("173,65 23x23", "241,65 23x23"), slots());
        // TAB then UP shifts whichever element is selected next by one pixel. BACKSPACE then
        // resets the whole screen, so neither slot keeps any move.
        type(GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_UP);
        type(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals("Reset screen layout: atomizer", lastMessage());
        assertEquals(List.of("173,65 23x23", "241,65 23x23"), slots());
        type(GLFW.GLFW_KEY_F6);
        assertEquals("GUI layout debug: OFF", lastMessage());
    }

    @Test
    void withDebugOffTheKeysLeaveTheLayoutAloneAndF6WorksOnEveryScreen() {
        ClientPlay.open(GEODE_BOMB);
        List<String> before = slots();
        // With debug off, arrows and TAB are not taken, since typeKey returns false, and the slot
        // frames stay exactly as before.
        assertFalse(mc().typeKey(GLFW.GLFW_KEY_RIGHT));
        assertFalse(mc().typeKey(GLFW.GLFW_KEY_TAB));
        assertEquals(before, slots());
        type(GLFW.GLFW_KEY_F6);
        assertEquals("GUI layout debug: ON", lastMessage());
        type(GLFW.GLFW_KEY_F6);
        assertEquals("GUI layout debug: OFF", lastMessage());
    }

    @Test
    void shiftStepsByFiveAndWrapsBackAndSizeStopsAtOnePixel() {
        ClientPlay.open(GEODE_BOMB);
        type(GLFW.GLFW_KEY_F6);
        // Back from the first element (Background) wraps round to the last, the main slot.
        mc().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        type(GLFW.GLFW_KEY_TAB);
        assertEquals("Selected: Main Slot", lastMessage());
        // Shift-LEFT steps five pixels: the default x 77 becomes 72, drawn at 123+72=195, with y
        // at 37+32=69.
        type(GLFW.GLFW_KEY_LEFT);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Image at 123,37; the main slot's default is 77,32.
        assertEquals(List.of("195,69 23x23"), slots());
        mc().pressKey(GLFW.GLFW_KEY_LEFT_ALT);
        // Thirty ALT-LEFT presses would take the width from 23 to -7, but it stops at 1. Each
        // press is still taken, since type() asserts it.
        for (int i = 0; i < 30; i++) {
            type(GLFW.GLFW_KEY_LEFT);
        }
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals(List.of("195,69 1x23"), slots());
        // DELETE undoes the shrunk, unsaved slot and F6 turns debug off, so no state is left for
        // the next test.
        type(GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_F6);
    }
}
