// Stand-in for net.minecraft.network.chat.Style: text colour (immutable).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    /** Plain: the style with a ChatFormatting colour applied. */
    public Style withColor(ChatFormatting formatting) {
        return new Style(formatting.getColor());
    }

    /** Plain: the RGB colour, or null when it inherits one. */
    public Integer getColor() {
        return color;
    }

    /** Plain */
    public boolean isEmpty() {
        return color == null;
    }

    /** Plain: this style over a parent: its colour if set, else the parent's. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Style style && Objects.equals(style.color, color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + "}";
    }
}
