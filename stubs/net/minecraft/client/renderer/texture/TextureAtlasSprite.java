// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite: only what Atomix uses.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

// One texture's place in an atlas, as texture coordinates of the atlas (0..1).
public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final ResourceLocation name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.atlas = atlas;
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    // getU0
    public float m_118409_() {
        return u0;
    }

    // getU1
    public float m_118410_() {
        return u1;
    }

    // getV0
    public float m_118411_() {
        return v0;
    }

    // getV1
    public float m_118412_() {
        return v1;
    }

    @Override
    public String toString() {
        return "sprite " + name + " in " + atlas;
    }
}
