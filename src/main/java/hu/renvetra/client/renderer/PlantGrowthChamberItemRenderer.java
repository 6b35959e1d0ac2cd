package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the Plant Growth Chamber block.
 * Renders the BlockEntity in GUI/hand.
 */
public class PlantGrowthChamberItemRenderer extends BlockEntityWithoutLevelRenderer {

    // Dummy BlockEntity for item rendering - facing north, not lit
    private final PlantGrowthChamberBlockEntity plantGrowthChamberBlockEntity;

    public PlantGrowthChamberItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        // The dummy sits at the origin position with no level, facing north.
        this.plantGrowthChamberBlockEntity = new PlantGrowthChamberBlockEntity(
                BlockPos.f_121853_,
                ModBlocks.PLANT_GROWTH_CHAMBER.get().m_49966_()
                        .m_61124_(PlantGrowthChamberBlock.FACING, Direction.NORTH)
                        .m_61124_(PlantGrowthChamberBlock.LIT, false)
        );
    }

    /**
     * The stack and display context are ignored, so every Plant Growth Chamber item looks the
     * same. Only the shared dummy entity is drawn, with the caller's pose, light and overlay.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                          PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
        // Render the dummy BlockEntity through the block entity render dispatcher
        Minecraft.m_91087_().m_167982_()
                .m_112272_(plantGrowthChamberBlockEntity, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
