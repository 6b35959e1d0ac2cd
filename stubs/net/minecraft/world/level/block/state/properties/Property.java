// Stand-in for net.minecraft.world.level.block.state.properties.Property: only what Atomix uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named block state property with a fixed, ordered set of values. Compared by identity. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    // getName
    public String m_61708_() {
        return name;
    }

    // getPossibleValues
    public abstract Collection<T> m_6908_();

    /** Plain: the class of the values. */
    public Class<T> getValueClass() {
        return valueClass;
    }

    /** Plain: the text form of a value, as used in saved states. */
    public abstract String valueName(T value);

    /** Plain: the value with this text form, if it is one of the allowed values. */
    public Optional<T> parseValue(String text) {
        for (T value : m_6908_()) {
            if (valueName(value).equals(text)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}";
    }
}
