// Stand-in for net.minecraft.client.renderer.MultiBufferSource: only what Atomix uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    // getBuffer
    VertexConsumer m_6299_(RenderType renderType);
}
