// Stand-in for net.minecraft.util.FormattedCharSequence: a styled piece of text, ready to draw.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public final class FormattedCharSequence {
    private final String text;
    private final Style style;

    private FormattedCharSequence(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    /** forward(text, style) */
    public static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }

    /** Plain: the text. */
    public String getString() {
        return text;
    }

    /** Plain: the style of the whole text. */
    public Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return text;
    }
}
