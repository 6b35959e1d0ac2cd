// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: only what Atomix uses.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

// Finds the renderer registered for a block entity's type and calls it.
public class BlockEntityRenderDispatcher {
    // Packed light: block light in bits 4-7, sky light in bits 20-23.
    private static final int FULL_SKY_LIGHT = 15 << 20;
    // Packed overlay of a block entity that is neither hurt nor flashing.
    private static final int NO_OVERLAY = 10 << 16;

    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final EntityModelSet entityModelSet;

    public BlockEntityRenderDispatcher(EntityModelSet entityModelSet) {
        this.entityModelSet = entityModelSet;
    }

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRenderer<T> renderer) {
        renderers.put(type, renderer);
    }

    // Builds the renderer through its provider (as the RegisterRenderers event does) and registers it.
    public <T extends BlockEntity> BlockEntityRenderer<T> registerProvider(BlockEntityType<? extends T> type,
                                                                           BlockEntityRendererProvider<T> provider) {
        BlockEntityRenderer<T> renderer = provider.m_173570_(new BlockEntityRendererProvider.Context(this, entityModelSet));
        register(type, renderer);
        return renderer;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends BlockEntity> BlockEntityRenderer<T> getRenderer(T blockEntity) {
        return (BlockEntityRenderer<T>) renderers.get(blockEntity.m_58903_());
    }

    // Plain (render): draws a block entity of the level, the pose already at its position. There is no
    // light engine here: every block entity gets full sky light and no block light, and no overlay.
    public <T extends BlockEntity> boolean render(T blockEntity, float partialTick, PoseStack poseStack,
                                                  MultiBufferSource bufferSource) {
        BlockEntityRenderer<T> renderer = getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        renderer.m_6922_(blockEntity, partialTick, poseStack, bufferSource, FULL_SKY_LIGHT, NO_OVERLAY);
        return true;
    }

    // renderItem: draws a block entity as an item (no level, so partial tick 0 and the caller's light).
    // A type without a renderer draws nothing.
    public <T extends BlockEntity> void m_112272_(T blockEntity, PoseStack poseStack, MultiBufferSource bufferSource,
                                                   int packedLight, int packedOverlay) {
        BlockEntityRenderer<T> renderer = getRenderer(blockEntity);
        if (renderer != null) {
            renderer.m_6922_(blockEntity, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        }
    }
}
