// Stand-in for net.minecraft.core.particles.SimpleParticleType: only what Atomix uses.
package net.minecraft.core.particles;

// A particle type without parameters is its own options.
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
