// Stand-in for net.minecraft.client.particle.TextureSheetParticle: only what Atomix uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

// A single-quad particle showing one sprite of the particle atlas.
public abstract class TextureSheetParticle extends SingleQuadParticle {
    // sprite
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    // setSprite
    protected void m_108337_(TextureAtlasSprite sprite) {
        this.f_108321_ = sprite;
    }

    // pickSprite: a random sprite of the set
    public void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    // setSpriteFromAge: the sprite for the particle's age, so the set plays as an animation over its life
    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_) {
            m_108337_(sprites.m_5819_(f_107224_, f_107225_));
        }
    }
}
