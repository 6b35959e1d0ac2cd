package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the Core Charger block.
 * Renders the BlockEntity (main cell) in GUI/hand.
 */
public class CoreChargerItemRenderer extends BlockEntityWithoutLevelRenderer {

    // Dummy BlockEntity for item rendering - main cell, facing north
    private final CoreChargerBlockEntity coreChargerBlockEntity;

    public CoreChargerItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        // The dummy sits at the origin position with no level, facing north.
        this.coreChargerBlockEntity = new CoreChargerBlockEntity(
                BlockPos.f_121853_,
                ModBlocks.CORE_CHARGER.get().m_49966_()
                        .m_61124_(CoreChargerBlock.PART, CoreChargerBlock.Part.MAIN)
                        .m_61124_(CoreChargerBlock.FACING, Direction.NORTH)
        );
    }

    /**
     * The stack and display context are ignored, so every Core Charger item looks the same. Only the
     * shared dummy entity is drawn, with the caller's pose, light and overlay.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                          PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
        // Render the dummy BlockEntity through the block entity render dispatcher
        Minecraft.m_91087_().m_167982_()
                .m_112272_(coreChargerBlockEntity, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
