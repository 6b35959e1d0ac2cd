// Stand-in for net.minecraft.client.renderer.RenderBuffers: only what Atomix uses.
package net.minecraft.client.renderer;

// The client's buffers for drawing the level.
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    // bufferSource
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
