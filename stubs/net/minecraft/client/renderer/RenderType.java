// Stand-in for net.minecraft.client.renderer.RenderType: only what Atomix uses.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

// A named way of drawing, optionally bound to a texture. Factories hand out one shared
// instance per name and texture, so render types can be compared and used as map keys.
public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();

    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        super(name, () -> {}, () -> {});
        this.texture = texture;
    }

    private static synchronized RenderType get(String name, @Nullable ResourceLocation texture) {
        String key = texture == null ? name : name + "|" + texture;
        return CACHE.computeIfAbsent(key, k -> new RenderType(name, texture));
    }

    // entityCutoutNoCull
    public static RenderType m_110458_(ResourceLocation texture) {
        return get("entity_cutout_no_cull", texture);
    }

    // entityTranslucent
    public static RenderType m_110473_(ResourceLocation texture) {
        return get("entity_translucent", texture);
    }

    public String getName() {
        return name;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
