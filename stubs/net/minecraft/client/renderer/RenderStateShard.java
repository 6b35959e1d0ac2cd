// Stand-in for net.minecraft.client.renderer.RenderStateShard: only what Atomix uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// A named piece of render state. There is no GPU here: setup and clear are never run.
public abstract class RenderStateShard {
    protected final String name;

    /**
     * The setup and clear actions are dropped in this stub, so the shard holds only its name,
     * unlike the game, where the shard keeps both and runs them whenever its render state is set
     * up and then cleared.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    // RENDERTYPE_ENTITY_TRANSLUCENT_SHADER
    protected static final ShaderStateShard f_173066_ = new ShaderStateShard("rendertype_entity_translucent");
    // TRANSLUCENT_TRANSPARENCY
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    // NO_CULL
    protected static final CullStateShard f_110158_ = new CullStateShard(false);
    // LIGHTMAP
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    // OVERLAY
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    // COLOR_WRITE: colour is written, depth is not
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) {
            super("shader[" + shader + "]", () -> {}, () -> {});
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + (blur ? ", blur" : "") + (mipmap ? ", mipmap" : "") + "]", () -> {}, () -> {});
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull[" + cull + "]", () -> {}, () -> {});
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap[" + lightmap + "]", () -> {}, () -> {});
        }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) {
            super("overlay[" + overlay + "]", () -> {}, () -> {});
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask[" + (writeColor ? "color" : "") + (writeDepth ? " depth" : "") + "]", () -> {}, () -> {});
        }
    }
}
