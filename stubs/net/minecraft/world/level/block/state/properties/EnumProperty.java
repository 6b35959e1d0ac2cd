// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty: only what Atomix uses.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.StringRepresentable;

/** Values are named by their serialized name (StringRepresentable). */
public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> valueClass, Collection<T> values) {
        super(name, valueClass);
        // Minecraft throws when two values share a serialized name; this stub does not check.
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    // create: every constant of the enum
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> valueClass) {
        return new EnumProperty<>(name, valueClass, Arrays.asList(valueClass.getEnumConstants()));
    }

    @Override
    public Collection<T> m_6908_() {
        return values;
    }

    @Override
    public String valueName(T value) {
        return value.m_7912_();
    }
}
