/*
 * Draws the core charger in three parts: its geo model in two passes, up to three held items
 * placed on model pivots, and charge particles while the block is working. The render method
 * orients the pose once from the block's facing, and renderModel and renderDisplayItems both draw
 * in that frame. Particles are spawned afterwards in world coordinates. toWorld derives those
 * coordinates from the same facing, so they line up with the rotated model.
 */
package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Modellre igazított CoreCharger renderelő.
 * A geo-modell (core_charger.geo.json) "monitor" csontját külön,
 * energia textúrával rajzolja ki.
 */
public class CoreChargerRenderer implements BlockEntityRenderer<CoreChargerBlockEntity> {

    public static final ResourceLocation MODEL = new ResourceLocation("atomix", "geo/core_charger.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("atomix", "textures/block/core_charger.png");
    public static final ResourceLocation ENERGY_TEXTURE = new ResourceLocation("atomix", "textures/block/core_charger_blue_energy.png");
    public static final ResourceLocation ENERGY_SPRITE = new ResourceLocation("atomix", "block/core_charger_blue_energy");
    public static final int BASE_TEXTURE_INDEX = 0;
    public static final int ENERGY_TEXTURE_INDEX = 1;
    public static final float MODEL_SCALE = 1.0f;

    /**
     * Pivots are in model pixels and are divided by 16 when used, so FRAGMENT_PIVOT's height of
     * about 18.75 becomes about 1.17 blocks above the base.
     */
    private static final float[] CORE_PIVOT = new float[]{0.0f, 14.7329f, -8.07241f};
    private static final float[] FRAGMENT_PIVOT = new float[]{-2.73143f, 18.74971f, 3.97803f};
    private static final float[] BLOCK_PIVOT = new float[]{2.73143f, 18.74971f, 4.78139f};
    
    // Offsets for fine-tuning item position (currently none needed)
    private static final float[] CORE_ITEM_OFFSET = new float[]{0.0f, 0.0f, 0.0f};

    private final GenericGeoBlockRenderer renderer = new GenericGeoBlockRenderer(MODEL, TEXTURE);
    private final GenericGeoBlockRenderer energyRenderer = new GenericGeoBlockRenderer(MODEL, ENERGY_TEXTURE);

    public CoreChargerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(CoreChargerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Facing is read once because both the model yaw and the later particle placement need it.
        Direction facing = getFacing(blockEntity);
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getYawForFacing(facing)));

        renderModel(renderer, energyRenderer, poseStack, bufferSource, packedLight, packedOverlay);
        renderDisplayItems(blockEntity, partialTick, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.m_85849_();
        // Runs after the pose is restored, since particles use world coordinates from toWorld
        // rather than the render transform.
        spawnChargeParticles(blockEntity, facing);
    }

    @Override
    public boolean m_5932_(CoreChargerBlockEntity blockEntity) {
        return true;
    }

    public static void renderModel(GenericGeoBlockRenderer renderer, GenericGeoBlockRenderer energyRenderer,
                                   PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The two bone filters are exact opposites, so this pass draws every bone except the
        // monitor and the second pass draws only the monitor.
        VertexConsumer baseBuffer = bufferSource.m_6299_(RenderType.m_110452_(renderer.getTextureLocation()));
        renderer.render(poseStack, baseBuffer, packedLight, packedOverlay,
                boneName -> !"monitor".equals(boneName),
                255, 255, 255, 255, BASE_TEXTURE_INDEX);

        // The monitor's texture is looked up as the ENERGY_SPRITE sprite in the atlas named by
        // InventoryMenu.f_39692_.
        TextureAtlasSprite energySprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(ENERGY_SPRITE);
        VertexConsumer energyBuffer = bufferSource.m_6299_(Sheets.m_110790_());
        // A fixed light value replaces packedLight, so the monitor's brightness does not follow
        // the light around the block.
        energyRenderer.renderAtlas(poseStack, energyBuffer, 15728880, packedOverlay,
                boneName -> "monitor".equals(boneName),
                255, 255, 255, 255, null, energySprite);
    }

    private static void renderDisplayItems(CoreChargerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                                           MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Slot 0 sits on the fragment pivot at scale 0.18 and slot 1 on the block pivot at 0.22,
        // neither rotated; empty slots draw nothing.
        renderItemAtPivot(blockEntity.getItemHandler().getStackInSlot(0), FRAGMENT_PIVOT, 0.18f, 0.0f, 0.0f, 0.0f, poseStack, bufferSource, packedLight, packedOverlay, blockEntity);
        renderItemAtPivot(blockEntity.getItemHandler().getStackInSlot(1), BLOCK_PIVOT, 0.22f, 0.0f, 0.0f, 0.0f, poseStack, bufferSource, packedLight, packedOverlay, blockEntity);

        // Slot 3 is preferred and slot 2 is used only when slot 3 is empty, so a filled slot 3
        // hides slot 2's item.
        ItemStack coreDisplay = blockEntity.getItemHandler().getStackInSlot(3);
        if (coreDisplay.m_41619_()) {
            coreDisplay = blockEntity.getItemHandler().getStackInSlot(2);
        }
        long gameTime = blockEntity.m_58904_() != null ? blockEntity.m_58904_().m_46467_() : 0L;
        // The spin grows 2 degrees per game tick, one full turn every 180 ticks; at tick 90 with
        // partialTick 0.5 it is 181 degrees. Without a level, only the partial tick counts.
        float spin = (gameTime + partialTick) * 2.0f;
        renderItemAtPivot(coreDisplay, CORE_PIVOT, CORE_ITEM_OFFSET, 0.26f, 0.0f, spin, 0.0f, poseStack, bufferSource, packedLight, packedOverlay, blockEntity);
    }

    private static void renderItemAtPivot(ItemStack stack, float[] pivot, float scale, float rotX, float rotY, float rotZ,
                                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay,
                                          CoreChargerBlockEntity blockEntity) {
        renderItemAtPivot(stack, pivot, new float[]{0.0f, 0.0f, 0.0f}, scale, rotX, rotY, rotZ, poseStack, bufferSource, packedLight, packedOverlay, blockEntity);
    }

    /**
     * Transforms apply in order: pivot and offset (both pixels over 16), then the rotations about
     * X, Y and Z, then scale. The item therefore turns and shrinks about the pivot, and the pose
     * is restored afterwards for the next item.
     */
    private static void renderItemAtPivot(ItemStack stack, float[] pivot, float[] offset, float scale, float rotX, float rotY, float rotZ,
                                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay,
                                          CoreChargerBlockEntity blockEntity) {
        if (stack.m_41619_()) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(pivot[0] / 16.0f, pivot[1] / 16.0f, pivot[2] / 16.0f);
        poseStack.m_252880_(offset[0] / 16.0f, offset[1] / 16.0f, offset[2] / 16.0f);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        poseStack.m_85841_(scale, scale, scale);

        // CrystalModelItem stacks go through CrystalModelItemRenderer.renderCenteredModel; any
        // other item uses the game's item renderer with ItemDisplayContext.NONE and seed 0.
        if (stack.m_41720_() instanceof CrystalModelItem) {
            CrystalModelItemRenderer.renderCenteredModel(stack, poseStack, bufferSource, packedLight, packedOverlay);
        } else {
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.NONE, packedLight, packedOverlay, poseStack, bufferSource, blockEntity.m_58904_(), 0);
        }
        poseStack.m_85849_();
    }

    private static Direction getFacing(CoreChargerBlockEntity blockEntity) {
        if (blockEntity.m_58900_().m_61138_(CoreChargerBlock.FACING)) {
            return blockEntity.m_58900_().m_61143_(CoreChargerBlock.FACING);
        }
        return Direction.NORTH;
    }

    private static float getYawForFacing(Direction direction) {
        // toWorld applies the matching quarter turns to particle positions: SOUTH 180, EAST -90,
        // WEST 90, otherwise 0.
        return switch (direction) {
            case SOUTH -> 180.0f;
            case EAST -> -90.0f;
            case WEST -> 90.0f;
            default -> 0.0f;
        };
    }

    private static void spawnChargeParticles(CoreChargerBlockEntity blockEntity, Direction facing) {
        if (!blockEntity.isWorking() || blockEntity.m_58904_() == null) {
            return;
        }
        long gameTime = blockEntity.m_58904_().m_46467_();
        // Both checks must pass, and the time must be a multiple of 3, so tick 300 can spawn but
        // 301 and 302 cannot.
        if (!blockEntity.markClientParticleTick(gameTime) || gameTime % 3L != 0L) {
            return;
        }

        // Uses the same slot 3, then slot 2 choice as the core display, and spawns nothing when
        // both are empty.
        ItemStack coreDisplay = blockEntity.getItemHandler().getStackInSlot(3);
        if (coreDisplay.m_41619_()) {
            coreDisplay = blockEntity.getItemHandler().getStackInSlot(2);
        }
        if (coreDisplay.m_41619_()) {
            return;
        }

        RandomSource random = blockEntity.m_58904_().f_46441_;
        // For a north-facing block the target is x+0.5, y+about 0.871, z+about 0.115, from
        // 14.7329/16 - 0.05 and 0.5 - 8.07241/16 + 0.12.
        double[] target = toWorld(blockEntity, facing, CORE_PIVOT[0] / 16.0d, CORE_PIVOT[1] / 16.0d - 0.05d, CORE_PIVOT[2] / 16.0d + 0.12d);
        int particleCount = 1 + random.m_188503_(2);
        for (int i = 0; i < particleCount; i++) {
            // Start points fall in a small box above the core: x within 0.13 of the pivot, y from
            // 1.52 to 1.66, and z in a 0.14-wide band starting 0.12 below the pivot's z.
            double localX = CORE_PIVOT[0] / 16.0d + (random.m_188500_() - 0.5d) * 0.26d;
            double localY = 1.52d + random.m_188500_() * 0.14d;
            double localZ = CORE_PIVOT[2] / 16.0d - 0.12d + random.m_188500_() * 0.14d;
            double[] start = toWorld(blockEntity, facing, localX, localY, localZ);
            // Horizontal speed is 8% of the gap to the target, so particles drift toward the core,
            // while vertical speed is a fixed fall between 0.11 and 0.145.
            blockEntity.m_58904_().m_7106_(ModParticles.CHARGE.get(),
                    start[0], start[1], start[2],
                    (target[0] - start[0]) * 0.08d, -0.11d - random.m_188500_() * 0.035d, (target[2] - start[2]) * 0.08d);
        }
    }

    /**
     * Turns a point given relative to the block's horizontal centre into world coordinates by
     * applying the facing's quarter turn to x and z; y is only offset. For EAST, local (0.1, y,
     * -0.5) becomes x+1.0 and z+0.6.
     */
    private static double[] toWorld(CoreChargerBlockEntity blockEntity, Direction facing, double localX, double localY, double localZ) {
        double rotatedX;
        double rotatedZ;
        switch (facing) {
            case SOUTH -> {
                rotatedX = -localX;
                rotatedZ = -localZ;
            }
            case EAST -> {
                rotatedX = -localZ;
                rotatedZ = localX;
            }
            case WEST -> {
                rotatedX = localZ;
                rotatedZ = -localX;
            }
            default -> {
                rotatedX = localX;
                rotatedZ = localZ;
            }
        }
        return new double[]{blockEntity.m_58899_().m_123341_() + 0.5d + rotatedX,
                blockEntity.m_58899_().m_123342_() + localY,
                blockEntity.m_58899_().m_123343_() + 0.5d + rotatedZ};
    }
}
