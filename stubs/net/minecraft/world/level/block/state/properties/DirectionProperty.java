// Stand-in for net.minecraft.world.level.block.state.properties.DirectionProperty: only what Atomix uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values));
    }

    /** Plain: a direction property over the given directions. */
    public static DirectionProperty of(String name, Direction... values) {
        return new DirectionProperty(name, values);
    }
}
