// Stand-in for net.minecraft.world.phys.shapes.VoxelShape: a union of boxes in block-local units (0 to 1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    /** Plain: made by Shapes. */
    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** Plain: the boxes of the shape. */
    public List<AABB> toAabbs() {
        return boxes;
    }

    /** Plain */
    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** Plain: the box around every part; throws for an empty shape. */
    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB bounds = boxes.get(0);
        for (AABB box : boxes) {
            bounds = bounds.minmax(box);
        }
        return bounds;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
