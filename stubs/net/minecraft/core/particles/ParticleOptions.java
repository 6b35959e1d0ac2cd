// Stand-in for net.minecraft.core.particles.ParticleOptions: only what Atomix uses.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
