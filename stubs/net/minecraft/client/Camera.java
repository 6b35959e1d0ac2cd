// Stand-in for net.minecraft.client.Camera: only what Atomix uses.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Where the level is seen from: the eyes of the entity it follows (first person).
public class Camera {
    private static final double EYE_HEIGHT = 1.62D;

    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    // Plain (setup): follows the entity for this frame.
    public void setup(Entity entity) {
        position = new Vec3(entity.getX(), entity.getY() + EYE_HEIGHT, entity.getZ());
    }

    // getPosition
    public Vec3 m_90583_() {
        return position;
    }
}
