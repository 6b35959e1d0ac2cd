// Stand-in for net.minecraft.core.particles.ParticleType: only what Atomix uses.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    // overrideLimiter: when true the particle is shown even when the client limits particles.
    protected ParticleType(boolean overrideLimiter) {
    }
}
