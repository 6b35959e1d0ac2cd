// Stand-in for net.minecraft.client.renderer.MultiBufferSource: only what Atomix uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    // getBuffer
    VertexConsumer m_6299_(RenderType renderType);

    // The frame's buffers: vertices wait per render type until their batch is ended, then count as drawn.
    class BufferSource implements MultiBufferSource {
        private final CountingBufferSource pending = new CountingBufferSource();
        private final Map<RenderType, List<CountingBufferSource.DrawnVertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return pending.m_6299_(renderType);
        }

        // endBatch(renderType): the render type's waiting vertices are drawn
        public void m_109912_(RenderType renderType) {
            List<CountingBufferSource.DrawnVertex> vertices = pending.take(renderType);
            if (!vertices.isEmpty()) {
                drawn.computeIfAbsent(renderType, type -> new ArrayList<>()).addAll(vertices);
            }
        }

        // endBatch: every waiting render type is drawn
        public void m_109911_() {
            for (RenderType renderType : new ArrayList<>(pending.renderTypes())) {
                m_109912_(renderType);
            }
        }

        public List<CountingBufferSource.DrawnVertex> getDrawn(RenderType renderType) {
            return Collections.unmodifiableList(drawn.getOrDefault(renderType, List.of()));
        }

        public Map<RenderType, Integer> getDrawnCounts() {
            Map<RenderType, Integer> counts = new LinkedHashMap<>();
            drawn.forEach((type, vertices) -> counts.put(type, vertices.size()));
            return counts;
        }

        // Plain: a new frame starts with nothing drawn.
        public void clearDrawn() {
            drawn.clear();
            pending.clear();
        }
    }
}
