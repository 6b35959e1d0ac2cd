// Stand-in for net.minecraft.network.chat.MutableComponent: the one Component implementation of the stand-in.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /**
     * Matches only %s, %N$s and %%, so %d stays as text among substituted arguments; the game
     * shows such a pattern raw.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;       // literal text, or null for a translatable one
    private final String key;        // translation key, or null for a literal one
    private final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text == null ? "null" : text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    /** Plain: the translation key, or null for a literal. */
    public String getKey() {
        return key;
    }

    /** withStyle(ChatFormatting): sets the colour. */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        style = style.withColor(formatting);
        return this;
    }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    /** Plain setStyle. */
    public MutableComponent setStyle(Style newStyle) {
        style = newStyle;
        return this;
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Plain append(String): appends a literal. */
    public MutableComponent append(String literal) {
        return m_7220_(literal(literal));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.style = style;
        for (Component sibling : siblings) {
            // Copies each sibling too; the game's copy reuses the same siblings in a new list.
            copy.siblings.add(sibling.m_6881_());
        }
        return copy;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        // A read-only view; the game's getSiblings returns the live, changeable list.
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public String getOwnText() {
        if (key == null) {
            return text;
        }
        return format(Language.getInstance().getOrDefault(key));
    }

    // Substitutes %s (next argument), %N$s (argument N) and %% in a translated pattern.
    private String format(String pattern) {
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(pattern, last, matcher.start());
            last = matcher.end();
            if ("%".equals(matcher.group(2))) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                return pattern; // a bad pattern shows untouched, as the game shows the raw string
            }
            Object arg = args[index];
            // Component arguments become plain text, losing their style; the game keeps each
            // argument's styled pieces.
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        out.append(pattern.substring(last));
        return out.toString();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(getOwnText());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component
                && java.util.Objects.equals(component.text, text) && java.util.Objects.equals(component.key, key)
                && java.util.Arrays.equals(component.args, args) && component.style.equals(style)
                && component.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, key, java.util.Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // Plain text; the game's toString also lists contents, style and siblings.
        return getString();
    }
}
