// Stand-in for net.minecraft.network.chat.Style: text colour and formatting flags (immutable).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold, italic);
    }

    /** Plain: the style with a ChatFormatting colour applied. */
    public Style withColor(ChatFormatting formatting) {
        return new Style(formatting.getColor(), bold, italic);
    }

    /** Plain */
    public Style withBold(Boolean value) {
        return new Style(color, value, italic);
    }

    /** Plain */
    public Style withItalic(Boolean value) {
        return new Style(color, bold, value);
    }

    /** Plain: the RGB colour, or null when it inherits one. */
    public Integer getColor() {
        return color;
    }

    /** Plain */
    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    /** Plain */
    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    /** Plain */
    public boolean isEmpty() {
        return this == f_131099_ || color == null && bold == null && italic == null;
    }

    /** Plain: this style over a parent: values set here win, unset ones come from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Style style && Objects.equals(style.color, color)
                && Objects.equals(style.bold, bold) && Objects.equals(style.italic, italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + ", bold=" + bold
                + ", italic=" + italic + "}";
    }
}
