// Stand-in for net.minecraft.world.level.block.Rotation: only what Atomix uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** Turning about the vertical axis, seen from above. */
public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    // rotate(Direction): up and down stay
    public Direction m_55954_(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) {
            return direction;
        }
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> clockwise(direction);
            case CLOCKWISE_180 -> clockwise(clockwise(direction));
            case COUNTERCLOCKWISE_90 -> clockwise(clockwise(clockwise(direction)));
        };
    }

    // north -> east -> south -> west -> north
    private static Direction clockwise(Direction d) {
        return switch (d) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            default -> d;
        };
    }
}
