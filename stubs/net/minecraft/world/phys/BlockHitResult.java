// Stand-in for net.minecraft.world.phys.BlockHitResult: a click on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    /** Plain: a hit on the given face of pos, at the middle of that face. */
    public static BlockHitResult onFace(BlockPos pos, Direction face) {
        Vec3 center = Vec3.m_82512_(pos);
        return new BlockHitResult(center.add(face.getStepX() * 0.5D, face.getStepY() * 0.5D, face.getStepZ() * 0.5D),
                face, pos, false);
    }

    /** getBlockPos */
    public BlockPos m_82425_() {
        return blockPos;
    }

    /** getDirection: the face that was clicked. */
    public Direction m_82434_() {
        return direction;
    }
}
