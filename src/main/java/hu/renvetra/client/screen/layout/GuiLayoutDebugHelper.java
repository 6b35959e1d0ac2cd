/*
 * Runs a layout editor over any screen that passes in its element list. F6 flips one mode flag
 * shared by all screens, and while it is on TAB, the arrows, ENTER, DELETE and BACKSPACE select,
 * move, resize, save or reset elements. Edits change the rect objects held by GuiLayoutStore
 * directly, so they show on the next frame but reach disk only on ENTER. renderOverlay draws
 * outlines, labels and a key legend from those same stored rects.
 */
package hu.renvetra.client.screen.layout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class GuiLayoutDebugHelper {

    private static boolean enabled;
    /**
     * Selected index per screen id; it outlives the screen and is clamped against the current list
     * wherever it is used.
     */
    private static final Map<String, Integer> SELECTED_INDICES = new HashMap<>();

    private GuiLayoutDebugHelper() {
    }

    public static boolean handleKeyPressed(Screen screen, String screenId, List<GuiLayoutDebugElement> elements, int keyCode) {
        if (keyCode == GLFW.GLFW_KEY_F6) {
            enabled = !enabled;
            sendMessage(enabled ? "GUI layout debug: ON" : "GUI layout debug: OFF");
            return true;
        }

        if (!enabled || elements.isEmpty()) {
            return false;
        }

        int selectedIndex = SELECTED_INDICES.getOrDefault(screenId, 0);

        // Steps forward, or backward while m_96638_ holds, wrapping at both ends: with 7 elements,
        // forward from 6 gives 0 and backward from 0 gives 6.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            boolean backwards = Screen.m_96638_();
            int newIndex = backwards ? selectedIndex - 1 : selectedIndex + 1;
            if (newIndex < 0) {
                newIndex = elements.size() - 1;
            } else if (newIndex >= elements.size()) {
                newIndex = 0;
            }
            SELECTED_INDICES.put(screenId, newIndex);
            sendMessage("Selected: " + elements.get(newIndex).label());
            return true;
        }

        // Clamping keeps an index stored for a longer list on a valid element.
        GuiLayoutDebugElement selected = elements.get(Math.max(0, Math.min(selectedIndex, elements.size() - 1)));
        GuiLayoutRect rect = GuiLayoutStore.getRect(screenId, selected);
        // Each arrow press changes 1 pixel, or 5 while m_96638_ holds.
        int step = Screen.m_96638_() ? 5 : 1;

        // Saves the layouts of all screens, not only this one.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            GuiLayoutStore.save();
            sendMessage("Saved GUI layout");
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            GuiLayoutStore.resetScreen(screenId, elements);
            sendMessage("Reset screen layout: " + screenId);
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_DELETE) {
            GuiLayoutStore.resetElement(screenId, selected);
            sendMessage("Reset element: " + selected.label());
            return true;
        }

        // For elements that are not resizable the m_96639_ modifier is ignored and the arrows move
        // them.
        boolean resizing = Screen.m_96639_() && selected.resizable();

        switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT -> {
                // applyChange takes width and height deltas before x and y, so LEFT either shrinks
                // width or moves left by step.
                return applyChange(rect, resizing ? -step : 0, 0, resizing ? 0 : -step, 0);
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                return applyChange(rect, resizing ? step : 0, 0, resizing ? 0 : step, 0);
            }
            case GLFW.GLFW_KEY_UP -> {
                return applyChange(rect, 0, resizing ? -step : 0, 0, resizing ? 0 : -step);
            }
            case GLFW.GLFW_KEY_DOWN -> {
                return applyChange(rect, 0, resizing ? step : 0, 0, resizing ? 0 : step);
            }
            default -> {
                return false;
            }
        }
    }

    public static void renderOverlay(GuiGraphics guiGraphics, Font font, String screenId, List<GuiLayoutDebugElement> elements, int leftPos, int topPos) {
        if (!enabled || elements.isEmpty()) {
            return;
        }

        // Written back so the stored selection matches the highlighted outline.
        int selectedIndex = Math.max(0, Math.min(SELECTED_INDICES.getOrDefault(screenId, 0), elements.size() - 1));
        SELECTED_INDICES.put(screenId, selectedIndex);

        for (int index = 0; index < elements.size(); index++) {
            GuiLayoutDebugElement element = elements.get(index);
            GuiLayoutRect rect = GuiLayoutStore.getRect(screenId, element);
            int x = leftPos + rect.x();
            int y = topPos + rect.y();
            int borderColor = index == selectedIndex ? 0xAA4CFF7A : 0xAA47B8FF;
            drawRect(guiGraphics, x, y, rect.width(), rect.height(), borderColor);
            guiGraphics.m_280056_(font, element.label(), x + 2, y + 2, 0xFFFFFFFF, false);
        }

        int infoX = leftPos;
        int infoY = topPos - 42;
        guiGraphics.m_280509_(infoX, infoY, infoX + 178, infoY + 38, 0xCC101317);
        guiGraphics.m_280056_(font, "F6 debug | TAB elem | Arrows move", infoX + 4, infoY + 4, 0xFFE6EDF5, false);
        guiGraphics.m_280056_(font, "ALT+Arrows size | ENTER save", infoX + 4, infoY + 14, 0xFFE6EDF5, false);
        guiGraphics.m_280056_(font, "DEL reset elem | BACKSPACE reset screen", infoX + 4, infoY + 24, 0xFFE6EDF5, false);
    }

    /**
     * Moves before resizing and returns true in every case, so any arrow key that reaches here is
     * consumed.
     */
    private static boolean applyChange(GuiLayoutRect rect, int dw, int dh, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            rect.move(dx, dy);
        }
        if (dw != 0 || dh != 0) {
            rect.resize(dw, dh);
        }
        return true;
    }

    /**
     * Outline lies inside the box as four 1-pixel strips; for a 23-wide box the right strip covers
     * x+22 to x+23.
     */
    private static void drawRect(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.m_280509_(x, y, x + width, y + 1, color);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        guiGraphics.m_280509_(x, y, x + 1, y + height, color);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Does nothing while f_91074_ is null.
     */
    private static void sendMessage(String message) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(Component.m_237113_(message), true);
        }
    }
}
