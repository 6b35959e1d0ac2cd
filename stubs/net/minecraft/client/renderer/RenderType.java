// Stand-in for net.minecraft.client.renderer.RenderType: only what Atomix uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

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

    static synchronized RenderType get(String name, @Nullable ResourceLocation texture) {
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

    // entitySolid
    public static RenderType m_110452_(ResourceLocation texture) {
        return get("entity_solid", texture);
    }

    // eyes: drawn at full brightness whatever the light
    public static RenderType m_110488_(ResourceLocation texture) {
        return get("eyes", texture);
    }

    // lines
    public static RenderType m_110504_() {
        return get("lines", null);
    }

    // create: a render type from its own state; each call makes a new one, as in the game.
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state.texture());
    }

    // The shards a render type is made of; only the texture matters here (nothing is drawn on a GPU).
    public static final class CompositeState {
        @Nullable
        private final ResourceLocation texture;

        private CompositeState(@Nullable ResourceLocation texture) {
            this.texture = texture;
        }

        // builder
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Nullable
        public ResourceLocation texture() {
            return texture;
        }
    }

    public static final class CompositeStateBuilder {
        @Nullable
        private ResourceLocation texture;

        // setShaderState
        public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shard) {
            return this;
        }

        // setTextureState
        public CompositeStateBuilder m_173290_(RenderStateShard.TextureStateShard shard) {
            texture = shard.texture();
            return this;
        }

        // setTransparencyState
        public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard shard) {
            return this;
        }

        // setCullState
        public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard shard) {
            return this;
        }

        // setLightmapState
        public CompositeStateBuilder m_110671_(RenderStateShard.LightmapStateShard shard) {
            return this;
        }

        // setOverlayState
        public CompositeStateBuilder m_110677_(RenderStateShard.OverlayStateShard shard) {
            return this;
        }

        // setWriteMaskState
        public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard shard) {
            return this;
        }

        // createCompositeState(outline)
        public CompositeState m_110691_(boolean outline) {
            return new CompositeState(texture);
        }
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
