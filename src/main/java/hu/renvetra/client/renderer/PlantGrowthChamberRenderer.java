/*
 * Draws the plant growth chamber's geo model turned to the block's FACING and shows what is inside
 * it. The chamber can hold a substrate block from item slot 10 and a plant from slot 0, whose size
 * and age follow the block entity's progress over its growth time. Every bone except "glass" is
 * drawn first, then the substrate and the plant, then the glass bones through
 * AtomixRenderTypes.glassNoDepthWrite. Six specific items are shown as fixed crop blocks.
 * Saplings, and other plants whose main output is a block item, are shown as that block. Anything
 * else is shown as the output item. Where the shown block state has an integer property named
 * "age", growth sets its value.
 */
package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class PlantGrowthChamberRenderer implements BlockEntityRenderer<PlantGrowthChamberBlockEntity> {

    private static final ResourceLocation MODEL = new ResourceLocation("atomix", "geo/plant_growth_chamber.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("atomix", "textures/block/plant_growth_chamber.png");

    /**
     * Static, so one model renderer is shared by every chamber renderer instance.
     */
    private static final GenericGeoBlockRenderer RENDERER = new GenericGeoBlockRenderer(MODEL, TEXTURE);

    private static final float PLANT_BOUNDING_BOX_MIN_X = -0.25F;
    /**
     * Works out to 11 / 16 = 0.6875, the same height as PLANT_DISPLAY_Y.
     */
    private static final float PLANT_BOUNDING_BOX_MIN_Y = (32.0F - 21.0F) / 16.0F;
    private static final float PLANT_BOUNDING_BOX_MAX_X = 0.25F;
    /**
     * 0.25 minus -0.25 gives a width of 0.5.
     */
    private static final float PLANT_BOUNDING_BOX_WIDTH = PLANT_BOUNDING_BOX_MAX_X - PLANT_BOUNDING_BOX_MIN_X;
    private static final float PLANT_BOUNDING_BOX_MARGIN = 0.04F;
    private static final float PLANT_DISPLAY_Y = 0.6875F;
    /**
     * The substrate footprint and the largest plant scale both use this value, so a fully grown
     * ordinary plant is exactly as wide as the substrate.
     */
    private static final float MAX_PLANT_FOOTPRINT_SCALE = 0.46F;

    private static final float SUBSTRATE_SCALE = MAX_PLANT_FOOTPRINT_SCALE;
    private static final float MIN_PLANT_SCALE = 0.18F;
    private static final float MAX_PLANT_SCALE = MAX_PLANT_FOOTPRINT_SCALE;
    /**
     * These caps sit below the general 0.46 cap and are chosen per item in getBlockDisplayScale.
     */
    private static final float MAX_LARGE_BLOCK_SCALE = 0.42F;
    private static final float MAX_CACTUS_SCALE = 0.36F;

    public PlantGrowthChamberRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(PlantGrowthChamberBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getYawForFacing(getFacing(blockEntity))));
        // All four colour values are 255 for this pass, and the filter keeps every bone except the
        // one named "glass".
        RENDERER.render(poseStack, bufferSource.m_6299_(RenderType.m_110458_(TEXTURE)),
                packedLight, packedOverlay, name -> !"glass".equals(name), 255, 255, 255, 255);
        // The contents are drawn inside the same rotated pose as the chamber, so they turn with
        // it.
        renderSubstrate(blockEntity, poseStack, bufferSource, packedLight, packedOverlay);
        renderPlant(blockEntity, poseStack, bufferSource, packedLight, packedOverlay);
        // Glass is drawn last, without depth writes, so the contents stay visible through it
        RENDERER.render(poseStack, bufferSource.m_6299_(AtomixRenderTypes.glassNoDepthWrite(TEXTURE)),
                packedLight, packedOverlay, name -> "glass".equals(name), 255, 255, 255, 255);
        poseStack.m_85849_();
    }

    private static void renderSubstrate(PlantGrowthChamberBlockEntity blockEntity, PoseStack poseStack,
                                        MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Only a block item in slot 10 is drawn, as its block's default state.
        ItemStack substrateStack = blockEntity.getItemHandler().getStackInSlot(10);
        if (!(substrateStack.m_41720_() instanceof BlockItem blockItem)) {
            return;
        }

        float scale = SUBSTRATE_SCALE;
        float height = 0.08F;
        poseStack.m_85836_();
        // Shifting by half the scale centres the scaled unit block: at 0.46 it spans -0.23 to 0.23
        // in x and z. Its base is at 0.6375, 0.05 below the plant's base.
        poseStack.m_252880_(-scale / 2.0F, PLANT_DISPLAY_Y - 0.05F, -scale / 2.0F);
        // This gives a slab 0.46 wide and 0.08 tall.
        poseStack.m_85841_(scale, height, scale);
        Minecraft.m_91087_().m_91289_().m_110912_(blockItem.m_40614_().m_49966_(),
                poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    private static void renderPlant(PlantGrowthChamberBlockEntity blockEntity, PoseStack poseStack,
                                    MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack stack = blockEntity.getItemHandler().getStackInSlot(0);
        if (stack.m_41619_()) {
            return;
        }

        // Progress is clamped to a 0 to 1 fraction: 50 out of a growth time of 200 gives 0.25.
        float growth = Math.min(1.0F, Math.max(0.0F, (float) blockEntity.getProgress() / blockEntity.getGrowthTime()));
        // Grows linearly from 0.18 to 0.46: at 0.25 growth, 0.18 + 0.28 * 0.25 = 0.25.
        float scale = MIN_PLANT_SCALE + (MAX_PLANT_SCALE - MIN_PLANT_SCALE) * growth;
        // Null unless the plant is one of the six items mapped in getCropDisplayState.
        BlockState cropState = getCropDisplayState(stack, growth);

        poseStack.m_85836_();
        if (cropState != null) {
            // The crop block is centred and grows evenly in all three axes from the display
            // height.
            poseStack.m_252880_(-scale / 2.0F, PLANT_DISPLAY_Y, -scale / 2.0F);
            poseStack.m_85841_(scale, scale, scale);
            Minecraft.m_91087_().m_91289_().m_110912_(cropState, poseStack, bufferSource,
                    packedLight, packedOverlay);
        } else {
            // A sapling is shown as itself; any other plant is shown as what createMainOutput
            // returns for it.
            ItemStack displayStack = PlantGrowthChamberBlockEntity.isTreeSapling(stack)
                    ? stack
                    : PlantGrowthChamberBlockEntity.createMainOutput(stack);
            if (displayStack.m_41720_() instanceof BlockItem blockItem) {
                float displayScale = getBlockDisplayScale(displayStack, growth);
                // Growth also sets the block's age when it has one, so the block is staged as well
                // as scaled.
                BlockState plantState = applyGrowthStage(blockItem.m_40614_().m_49966_(), growth);
                poseStack.m_252880_(-displayScale / 2.0F, PLANT_DISPLAY_Y, -displayScale / 2.0F);
                poseStack.m_85841_(displayScale, displayScale, displayScale);
                Minecraft.m_91087_().m_91289_().m_110912_(plantState, poseStack, bufferSource,
                        packedLight, packedOverlay);
            } else {
                // Items are not offset by half their size. They are lifted by 0.35 of the plant
                // scale, turned half round and drawn at 82 percent: at scale 0.46 that is a 0.161
                // lift and a 0.3772 size.
                poseStack.m_252880_(0.0F, PLANT_DISPLAY_Y + scale * 0.35F, 0.0F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85841_(scale * 0.82F, scale * 0.82F, scale * 0.82F);
                Minecraft.m_91087_().m_91291_().m_269128_(displayStack, ItemDisplayContext.FIXED,
                        packedLight, packedOverlay, poseStack, bufferSource, blockEntity.m_58904_(), 0);
            }
        }
        poseStack.m_85849_();
    }

    private static float getBlockDisplayScale(ItemStack displayStack, float growth) {
        float maxScale;
        // The first two items checked get the 0.42 cap and the next one the 0.36 cap. With the
        // 0.42 cap, growth 0.5 gives 0.18 + 0.24 * 0.5 = 0.30.
        if (displayStack.m_150930_(Items.f_42028_) || displayStack.m_150930_(Items.f_42046_)) {
            maxScale = MAX_LARGE_BLOCK_SCALE;
        } else if (displayStack.m_150930_(Items.f_41982_)) {
            maxScale = MAX_CACTUS_SCALE;
        } else {
            maxScale = MAX_PLANT_SCALE;
        }
        return MIN_PLANT_SCALE + (maxScale - MIN_PLANT_SCALE) * growth;
    }

    /**
     * Each matched item maps to a fixed block's default state staged by growth. Null sends
     * renderPlant down the block or item path.
     */
    private static BlockState getCropDisplayState(ItemStack stack, float growth) {
        if (stack.m_150930_(Items.f_42404_)) {
            return applyGrowthStage(Blocks.f_50092_.m_49966_(), growth);
        }
        if (stack.m_150930_(Items.f_42733_)) {
            return applyGrowthStage(Blocks.f_50444_.m_49966_(), growth);
        }
        if (stack.m_150930_(Items.f_42619_)) {
            return applyGrowthStage(Blocks.f_50249_.m_49966_(), growth);
        }
        if (stack.m_150930_(Items.f_42620_)) {
            return applyGrowthStage(Blocks.f_50250_.m_49966_(), growth);
        }
        if (stack.m_150930_(Items.f_42588_)) {
            return applyGrowthStage(Blocks.f_50200_.m_49966_(), growth);
        }
        if (stack.m_150930_(Items.f_42003_)) {
            return applyGrowthStage(Blocks.f_50491_.m_49966_(), growth);
        }
        return null;
    }

    /**
     * A block without an "age" integer property is shown in the state it was given.
     */
    private static BlockState applyGrowthStage(BlockState state, float growth) {
        IntegerProperty ageProperty = findAgeProperty(state);
        if (ageProperty == null) {
            return state;
        }

        // The age range is taken from the property's own possible values; orElse(0) only applies
        // when that set is empty.
        int minAge = ageProperty.m_6908_().stream().mapToInt(Integer::intValue).min().orElse(0);
        int maxAge = ageProperty.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(0);
        // For ages 0 to 7 at growth 0.5, round(3.5) gives 4, and the outer clamp keeps the result
        // within the property's range.
        int age = Math.min(maxAge, Math.max(minAge, Math.round(minAge + (maxAge - minAge) * growth)));
        return state.m_61124_(ageProperty, age);
    }

    /**
     * Returns the first property that is both an IntegerProperty and named "age"; a non-integer
     * property with that name is passed over.
     */
    private static IntegerProperty findAgeProperty(BlockState state) {
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty integerProperty && "age".equals(property.m_61708_())) {
                return integerProperty;
            }
        }
        return null;
    }

    /**
     * Falls back to NORTH, and so to no rotation, when the state has no FACING property.
     */
    private static Direction getFacing(PlantGrowthChamberBlockEntity blockEntity) {
        if (blockEntity.m_58900_().m_61138_(PlantGrowthChamberBlock.FACING)) {
            return blockEntity.m_58900_().m_61143_(PlantGrowthChamberBlock.FACING);
        }
        return Direction.NORTH;
    }

    /**
     * Same yaw table as the crystal resonator renderer: SOUTH 180, EAST -90, WEST 90, everything
     * else 0.
     */
    private static float getYawForFacing(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180.0F;
            case EAST -> -90.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
    }
}
