// Stand-in for net.minecraft.client.particle.ParticleRenderType: only what Atomix uses.
package net.minecraft.client.particle;

// How a particle is drawn; particles are grouped by it.
public interface ParticleRenderType {
    // PARTICLE_SHEET_TRANSLUCENT: sprites of the particle atlas, blended
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
