// Stand-in for net.minecraft.world.level.block.state.properties.IntegerProperty: only what Atomix uses.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Text parses only in exact toString form here, so "03" or "+3" give empty, while Minecraft parses
 * them as integers.
 */
public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;
    private final int max;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) {
            throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        }
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        this.values = Collections.unmodifiableList(list);
        this.max = max;
    }

    // create
    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> m_6908_() {
        return values;
    }

    /** Plain: the highest value. */
    public int getMax() {
        return max;
    }

    @Override
    public String valueName(Integer value) {
        return value.toString();
    }
}
