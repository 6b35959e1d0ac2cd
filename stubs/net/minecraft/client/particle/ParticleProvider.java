// Stand-in for net.minecraft.client.particle.ParticleProvider: only what Atomix uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

import org.jetbrains.annotations.Nullable;

// Makes the particle for a particle type's options; null makes none.
public interface ParticleProvider<T extends ParticleOptions> {
    // createParticle
    @Nullable
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
                     double zSpeed);
}
