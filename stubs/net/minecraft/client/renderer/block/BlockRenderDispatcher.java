// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: only what Atomix uses.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

// Draws single block states. No block models are read here: a block is drawn as the unit cube
// (0..1 on each axis, under the pose) with its "NS:block/ID" sprite of the block atlas on every face.
public class BlockRenderDispatcher {
    private final Function<ResourceLocation, TextureAtlasSprite> blockAtlas;

    public BlockRenderDispatcher(Function<ResourceLocation, TextureAtlasSprite> blockAtlas) {
        this.blockAtlas = blockAtlas;
    }

    // renderSingleBlock(state, pose, buffers, light, overlay): air draws nothing.
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                          int packedOverlay) {
        if (state.m_60795_()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        TextureAtlasSprite sprite = blockAtlas.apply(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()));
        VertexConsumer consumer = bufferSource.m_6299_(Sheets.m_110790_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // Each face: four corners counter-clockwise seen from outside, then its normal.
        float[][][] faces = {
                {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, -1, 0}},
                {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}, {0, 1, 0}},
                {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {0, 0, -1}},
                {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 0, 1}},
                {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {-1, 0, 0}},
                {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 0, 0}}
        };
        float[][] uv = {{sprite.m_118409_(), sprite.m_118411_()}, {sprite.m_118409_(), sprite.m_118412_()},
                {sprite.m_118410_(), sprite.m_118412_()}, {sprite.m_118410_(), sprite.m_118411_()}};
        for (float[][] face : faces) {
            float[] n = face[4];
            for (int corner = 0; corner < 4; corner++) {
                float[] at = face[corner];
                consumer.m_252986_(pose, at[0], at[1], at[2])
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(uv[corner][0], uv[corner][1])
                        .m_86008_(packedOverlay)
                        .m_85969_(packedLight)
                        .m_252939_(normal, n[0], n[1], n[2])
                        .m_5752_();
            }
        }
    }
}
