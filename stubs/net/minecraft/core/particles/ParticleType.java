// Stand-in for net.minecraft.core.particles.ParticleType: only what Atomix uses.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    // When true the particle is shown even when the client limits particles.
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean getOverrideLimiter() {
        return overrideLimiter;
    }
}
