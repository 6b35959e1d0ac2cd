// Stand-in for net.minecraft.world.phys.HitResult: where a ray hit something.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }
}
