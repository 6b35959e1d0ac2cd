/*
 * Draws the collector's geo model for each collector block entity, centred in its block and turned
 * to match the block's FACING property. The render call shifts to the block centre and applies the
 * yaw from getFacing and getYawForFacing. It then draws the whole model through one shared
 * GenericGeoBlockRenderer and restores the pose.
 */
package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import hu.renvetra.block.CollectorBlock;
import hu.renvetra.block.entity.CollectorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Kristály Gyűjtő blokkentitás renderelő.
 * A collector geo-modellt a generikus GenericGeoBlockRenderer-rel rajzolja ki,
 * a blokk iránya szerint elforgatva.
 */
public class CollectorRenderer implements BlockEntityRenderer<CollectorBlockEntity> {

    private static final ResourceLocation MODEL   = new ResourceLocation("atomix", "geo/collector.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("atomix", "textures/block/collector.png");

    /**
     * Built once and shared by every instance, since the model and texture never change per block.
     */
    private static final GenericGeoBlockRenderer RENDERER =
        new GenericGeoBlockRenderer(MODEL, TEXTURE);

    /**
     * The provider context is unused; all state lives in the static renderer.
     */
    public CollectorRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(CollectorBlockEntity be, float partialTick,
                          PoseStack ps, MultiBufferSource buffer,
                          int packedLight, int packedOverlay) {
        ps.m_85836_();
        ps.m_85837_(0.5, 0.0, 0.5);

        // Rotating after the half-block shift turns the model about the block's centre rather than
        // its corner; an EAST-facing block gets -90 degrees.
        ps.m_252781_(Axis.f_252436_.m_252977_(getYawForFacing(getFacing(be))));

        RENDERER.render(ps, buffer.m_6299_(RenderType.m_110458_(TEXTURE)), packedLight, packedOverlay);
        ps.m_85849_();
    }

    private static Direction getFacing(CollectorBlockEntity be) {
        // Falls back to NORTH when the state has no FACING property, so no absent property is
        // read.
        if (be.m_58900_().m_61138_(CollectorBlock.FACING)) {
            return be.m_58900_().m_61143_(CollectorBlock.FACING);
        }
        return Direction.NORTH;
    }

    private static float getYawForFacing(Direction direction) {
        // NORTH, UP and DOWN all map to 0 degrees; SOUTH is a half turn, and EAST and WEST are
        // opposite quarter turns.
        return switch (direction) {
            case SOUTH -> 180.0f;
            case EAST -> -90.0f;
            case WEST -> 90.0f;
            default -> 0.0f;
        };
    }
}
