/*
 * Lets the Atomizer be drawn as an item by rendering a block entity. The constructor builds one
 * dummy AtomizerBlockEntity, and every draw reuses it. The render method hands that dummy, with
 * the caller's pose, buffers, light and overlay, to the game's block entity render dispatcher.
 */
package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Item renderer for the Atomizer block.
 * Renders the BlockEntity (lower half) in GUI/hand.
 */
public class AtomizerItemRenderer extends BlockEntityWithoutLevelRenderer {

    // Dummy BlockEntity for item rendering - lower half, facing north, not working
    private final AtomizerBlockEntity atomizerBlockEntity;

    public AtomizerItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        // The block state is fixed here as the lower half, facing north, with WORKING false, so
        // every Atomizer item looks the same whatever the stack holds.
        this.atomizerBlockEntity = new AtomizerBlockEntity(
                BlockPos.f_121853_,
                ModBlocks.ATOMIZER.get().m_49966_()
                        .m_61124_(AtomizerBlock.HALF, DoubleBlockHalf.LOWER)
                        .m_61124_(AtomizerBlock.FACING, Direction.NORTH)
                        .m_61124_(AtomizerBlock.WORKING, false)
        );
    }

    /**
     * The stack and display context are ignored, so GUI, hand and ground views differ only by the
     * pose the caller passes in.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                          PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
        // Render the dummy BlockEntity through the block entity render dispatcher
        Minecraft.m_91087_().m_167982_()
                .m_112272_(atomizerBlockEntity, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
