package hu.renvetra.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Energy mote falling into the core of a working Core Charger. CoreChargerRenderer starts it 1.52 to
 * 1.66 blocks up with 0.11 to 0.145 blocks per tick downwards and 8% of the horizontal way to the
 * core per tick, so it keeps its speed (no friction, no gravity) and dies once it has fallen the
 * 0.6 to 0.8 blocks down to the core.
 */
public class ChargeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected ChargeParticle(ClientLevel level, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;
        // 5 to 6 ticks: at 0.11 to 0.145 per tick that is the drop from the start height to the core.
        this.f_107225_ = 5 + this.f_107223_.m_188503_(2);
        this.f_107663_ = 0.05F + this.f_107223_.m_188501_() * 0.02F;
        this.m_107253_(0.35F, 0.7F, 1.0F);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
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
            return new ChargeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
