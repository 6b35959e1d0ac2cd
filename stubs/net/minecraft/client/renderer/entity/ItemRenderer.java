// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer: only what Atomix uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

// Draws item stacks. An item whose client extensions give a renderer (initializeClient) is drawn by
// it; a block item as its block; any other item as its "NS:item/ID" sprite on a flat square, front
// and back. No item models or display transforms are read here.
public class ItemRenderer {
    private final BlockRenderDispatcher blockRenderer;
    private final Function<ResourceLocation, TextureAtlasSprite> blockAtlas;

    public ItemRenderer(BlockRenderDispatcher blockRenderer, Function<ResourceLocation, TextureAtlasSprite> blockAtlas) {
        this.blockRenderer = blockRenderer;
        this.blockAtlas = blockAtlas;
    }

    // renderStatic(stack, context, light, overlay, pose, buffers, level, seed)
    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        if (stack.m_41619_()) {
            return;
        }
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom != null) {
            custom.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
            return;
        }
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            blockRenderer.m_110912_(blockItem.m_40614_().m_49966_(), poseStack, bufferSource, packedLight, packedOverlay);
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        TextureAtlasSprite sprite = blockAtlas.apply(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
        VertexConsumer consumer = bufferSource.m_6299_(Sheets.m_110790_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        // Front (facing +z) then back (facing -z), on the middle plane of the unit cube.
        float[][] front = {{0, 1, u0, v0}, {0, 0, u0, v1}, {1, 0, u1, v1}, {1, 1, u1, v0}};
        for (int side = 0; side < 2; side++) {
            float normalZ = side == 0 ? 1.0F : -1.0F;
            for (int i = 0; i < 4; i++) {
                float[] corner = front[side == 0 ? i : 3 - i];
                consumer.m_252986_(pose, corner[0], corner[1], 0.5F)
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(corner[2], corner[3])
                        .m_86008_(packedOverlay)
                        .m_85969_(packedLight)
                        .m_252939_(normal, 0.0F, 0.0F, normalZ)
                        .m_5752_();
            }
        }
    }
}
