package hu.renvetra.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Speck of grow light drifting down from the lamp of a powered Plant Growth Chamber. The chamber
 * spawns it 1.66 blocks up moving 0.006 blocks per tick downwards; it keeps that speed and lives
 * long enough to sink most of the way to the plant at 0.69, fading in and out.
 */
public class PlantLightParticle extends TextureSheetParticle {

    protected PlantLightParticle(ClientLevel level, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;
        // 120 to 159 ticks, so 0.72 to 0.95 blocks of the 0.97 between lamp and plant.
        this.f_107225_ = 120 + this.f_107223_.m_188503_(40);
        this.f_107663_ = 0.02F + this.f_107223_.m_188501_() * 0.015F;
        this.m_107253_(0.85F, 1.0F, 0.7F);
        this.m_107271_(0.0F);
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Fades in over the first 20 ticks and out over the last 20.
        int fromEnd = this.f_107225_ - this.f_107224_;
        this.m_107271_(Math.max(0.0F, Math.min(1.0F, Math.min(this.f_107224_, fromEnd) / 20.0F)));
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
            return new PlantLightParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
