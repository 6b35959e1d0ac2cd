// Stand-in for net.minecraft.client.particle.SingleQuadParticle: only what Atomix uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

// A particle drawn as one camera-facing square.
public abstract class SingleQuadParticle extends Particle {
    // quadSize: half the square's side in blocks
    protected float f_107663_;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }
}
