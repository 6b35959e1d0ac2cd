package hu.renvetra.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Short blue-white spark around a working Crystal Resonator. CrystalResonatorRenderer gives it the
 * whole motion: a slow outward drift beside the resonator, or 12% of the way to a cluster's centre
 * for the suction sparks. Friction eases the spark to a stop, so a suction spark ends near the
 * cluster instead of flying through it.
 */
public class ElectricParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected ElectricParticle(ClientLevel level, double x, double y, double z,
                               double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        // The spawner's velocity is used as given, with no random spread added.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107226_ = 0.0F;
        // With 0.86 per tick, a spark covers about 5 times its first step in 8 ticks.
        this.f_172258_ = 0.86F;
        // 8 to 13 ticks.
        this.f_107225_ = 8 + this.f_107223_.m_188503_(6);
        this.f_107663_ = 0.04F + this.f_107223_.m_188501_() * 0.03F;
        this.m_107253_(0.55F, 0.85F, 1.0F);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The animation follows the age, and the spark fades over the last half of its life.
        this.m_108339_(this.sprites);
        float remaining = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;
        this.m_107271_(Math.min(1.0F, remaining * 2.0F));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ElectricParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
