// Stand-in for net.minecraft.client.renderer.texture.TextureAtlas: only what Atomix uses.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

// Many textures packed into one. No images are read here: each sprite asked for gets the next free
// cell of a GRID x GRID layout, so every sprite has its own texture coordinates.
public class TextureAtlas {
    private static final int GRID = 32;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    // getSprite
    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, key -> {
            int cell = sprites.size() % (GRID * GRID);
            float u0 = (cell % GRID) / (float) GRID;
            float v0 = (cell / GRID) / (float) GRID;
            return new TextureAtlasSprite(location, key, u0, u0 + 1.0F / GRID, v0, v0 + 1.0F / GRID);
        });
    }
}
