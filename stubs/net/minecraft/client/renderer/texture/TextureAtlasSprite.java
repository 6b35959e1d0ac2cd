// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite: only what Atomix calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
