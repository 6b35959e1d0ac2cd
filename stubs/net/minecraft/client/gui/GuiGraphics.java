// Stand-in for net.minecraft.client.gui.GuiGraphics: records what a screen draws, in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** Plain: one drawn thing. kind is text, fill, blit, item or tooltip; text holds the text, texture or item. */
    public record Drawn(String kind, String text, int x, int y, int width, int height, int color) {
        @Override
        public String toString() {
            return kind + " '" + text + "' at " + x + "," + y + (width > 0 ? " size " + width + "x" + height : "")
                    + (color != 0 ? String.format(" colour %08X", color) : "");
        }
    }

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    /** Plain: everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    // The position and size are those on the screen: both corners go through the pose.
    private void record(String kind, String text, int x, int y, int width, int height, int color) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        Vector3f to = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x + width, y + height, 0));
        drawn.add(new Drawn(kind, text, Math.round(at.x()), Math.round(at.y()), Math.round(to.x()) - Math.round(at.x()),
                Math.round(to.y()) - Math.round(at.y()), color));
    }

    /** drawString(font, text, x, y, colour, shadow): formatting codes (§ and a letter) are not drawn. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", Font.stripFormatting(text), x, y, font.width(text), font.f_92710_, color);
        return x + font.width(text);
    }

    /** drawString(font, component, x, y, colour, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(font, component, centreX, y, colour) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        m_280056_(font, string, x - font.width(string) / 2, y, color, true);
    }

    /** fill(x1, y1, x2, y2, colour) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        record("blit", texture + " uv " + (int) u + "," + (int) v, x, y, width, height, 0);
    }

    /** renderItem(stack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        record("item", stack.m_41619_() ? "empty" : stack.m_41613_() + " " + stack.m_41786_().getString(), x, y, 16, 16, 0);
    }

    /** renderTooltip(font, component, x, y) */
    public void m_280557_(Font font, Component line, int x, int y) {
        record("tooltip", line.getString(), x, y, 0, 0, 0);
    }

    /** renderComponentTooltip(font, lines, x, y) */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        record("tooltip", String.join(" | ", lines.stream().map(Component::getString).toList()), x, y, 0, 0, 0);
    }

    /** renderTooltip(font, lines, x, y) */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        record("tooltip", String.join(" | ", lines.stream().map(FormattedCharSequence::getString).toList()), x, y, 0, 0, 0);
    }
}
