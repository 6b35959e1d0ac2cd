// Stand-in for net.minecraft.client.gui.Font: a fixed-width font (6 pixels a character, 9 a line).
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** Plain: the width of a text in pixels; formatting codes take no room. */
    public int width(String text) {
        return stripFormatting(text).length() * 6;
    }

    /** Plain: the text without its formatting codes (§ and the code's character). */
    public static String stripFormatting(String text) {
        return text.replaceAll("§.?", "");
    }
}
