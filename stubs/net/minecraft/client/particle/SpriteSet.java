// Stand-in for net.minecraft.client.particle.SpriteSet: only what Atomix uses.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

// The sprites of one particle type, in order.
public interface SpriteSet {
    // get(age, lifetime): the sprite for that point of the particle's life
    TextureAtlasSprite m_5819_(int age, int lifetime);

    // get(random)
    TextureAtlasSprite m_213979_(RandomSource random);
}
