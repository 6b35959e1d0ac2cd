// Stand-in for net.minecraft.network.chat.Component: a text, literal or translated, with style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable: resolved through the Language when turned to text. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments for %s / %1$s. */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** copy: a mutable copy with the same content, style and (copied) siblings. */
    MutableComponent m_6881_();

    /** Plain: the full text of this component and its siblings. */
    String getString();

    /** Plain: this component's own style. */
    Style getStyle();

    /** Plain: the appended components. */
    List<Component> getSiblings();

    /** Plain: the text of this component alone, without siblings. */
    String getOwnText();

    /** Plain: visits each piece of text with its effective style (parent style under the piece's own). */
    default void visit(BiConsumer<Style, String> out) {
        visit(out, Style.f_131099_);
    }

    /** Plain: as visit(out), with a style inherited from outside. */
    default void visit(BiConsumer<Style, String> out, Style parent) {
        Style style = getStyle().applyTo(parent);
        String own = getOwnText();
        if (!own.isEmpty()) {
            out.accept(style, own);
        }
        for (Component sibling : getSiblings()) {
            sibling.visit(out, style);
        }
    }
}
