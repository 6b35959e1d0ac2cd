// Stand-in for net.minecraft.core.particles.DustParticleOptions: only what Atomix uses.
package net.minecraft.core.particles;

import org.joml.Vector3f;

// A coloured dust particle: colour components 0..1 and a size scale.
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
    }

    public Vector3f getColor() {
        return new Vector3f(color);
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
