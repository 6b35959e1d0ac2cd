package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Egyedi renderelési típusok.
 * 
 * A depth write-ot kézzel kapcsoljuk ki és a blending-et kézzel kapcsoljuk be.
 */
public class AtomixRenderTypes extends RenderStateShard {

    // Stub konstruktor (superclass requires it, sosem hívódik meg)
    private AtomixRenderTypes() {
        // The private constructor with no-op actions is never called here. Extending the shard
        // class only gives the static method access to the inherited shard constants.
        super("atomix_render_types", () -> {}, () -> {});
    }

    /**
     * Áttetsző, depth write nélküli render típus.
     * 
     * Nem ír a mélységi pufferbe, csak a színpufferbe.
     */
    public static RenderType glassNoDepthWrite(ResourceLocation texture) {
        // Only the texture varies between calls, and every other shard is an inherited constant.
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                .m_173292_(f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(f_110139_)
                .m_110661_(f_110158_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110687_(f_110115_) // csak szín írás, mélység nem
                .m_110691_(true);

        // The name is fixed while the texture varies, so the name alone does not distinguish types
        // built for different textures.
        return RenderType.m_173215_(
                "atomix_glass_no_depth_write",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                state
        );
    }
}
