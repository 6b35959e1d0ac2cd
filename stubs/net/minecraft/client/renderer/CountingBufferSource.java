// Stand-in host part (not a Minecraft class): a MultiBufferSource that keeps and counts what is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

// Hands out one consumer per render type and records every finished vertex, so a run can
// print how many vertices each render type received.
public class CountingBufferSource implements MultiBufferSource {
    private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        return buffers.computeIfAbsent(renderType, Buffer::new);
    }

    public int getVertexCount(RenderType renderType) {
        Buffer buffer = buffers.get(renderType);
        return buffer == null ? 0 : buffer.vertices.size();
    }

    public void clear() {
        buffers.clear();
    }

    // Hands over (and forgets) the vertices one render type received.
    public List<DrawnVertex> take(RenderType renderType) {
        Buffer buffer = buffers.remove(renderType);
        return buffer == null ? List.of() : buffer.vertices;
    }

    public java.util.Set<RenderType> renderTypes() {
        return Collections.unmodifiableSet(buffers.keySet());
    }

    // A finished vertex: position after the pose, colour 0..255, uv, overlay, light and normal.
    public record DrawnVertex(float x, float y, float z, int red, int green, int blue, int alpha,
                              float u, float v, int overlay, int light, float normalX, float normalY,
                              float normalZ) {
    }

    private static final class Buffer implements VertexConsumer {
        private final RenderType renderType;
        private final List<DrawnVertex> vertices = new ArrayList<>();
        private boolean building;
        private float x, y, z, u, v, normalX, normalY, normalZ;
        private int red = 255, green = 255, blue = 255, alpha = 255, overlay, light;

        private Buffer(RenderType renderType) {
            this.renderType = renderType;
        }

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            if (building) {
                throw new IllegalStateException("vertex started before the previous one ended in " + renderType);
            }
            building = true;
            this.x = (float) x;
            this.y = (float) y;
            this.z = (float) z;
            // Attributes a vertex never sets fall back to opaque white and zeros, so any partial
            // vertex is recorded; Minecraft's BufferBuilder instead throws at endVertex unless
            // every element of its vertex format was filled.
            red = green = blue = alpha = 255;
            u = v = normalX = normalY = normalZ = 0.0F;
            overlay = light = 0;
            return this;
        }

        @Override
        public VertexConsumer normal(float x, float y, float z) {
            normalX = x;
            normalY = y;
            normalZ = z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int packedOverlay) {
            overlay = packedOverlay;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int packedLight) {
            light = packedLight;
            return this;
        }

        @Override
        public void m_5752_() {
            if (!building) {
                throw new IllegalStateException("endVertex without a vertex in " + renderType);
            }
            building = false;
            vertices.add(new DrawnVertex(x, y, z, red, green, blue, alpha, u, v, overlay, light,
                    normalX, normalY, normalZ));
        }
    }
}
