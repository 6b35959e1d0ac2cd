/*
 * Draws the crystal resonator's geo model at its block, turned to match the block's FACING, and
 * emits electric particles on the client while the block entity reports it is working. The render
 * method sets up the pose and draws the whole model once. It draws the top bones a second time in
 * green when hasBuddingInRange holds, then hands off to spawnWorkParticles. That step reads the
 * level's game time, random source and the block entity's target cluster position. Particle output
 * is gated per call by markClientParticleTick and by the game time.
 */
package hu.renvetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import hu.renvetra.block.CrystalResonatorBlock;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.registry.ModParticles;

import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class CrystalResonatorRenderer implements BlockEntityRenderer<CrystalResonatorBlockEntity> {

    private static final ResourceLocation MODEL = new ResourceLocation("atomix", "geo/crystal_resonator.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("atomix", "textures/block/crystal_resonator.png");
    /**
     * Bone names for the tinted overlay pass; the set's contains method is passed as the bone
     * filter.
     */
    private static final Set<String> TOP_BONES = Set.of("hexadecagon7");

    /**
     * Each CrystalResonatorRenderer builds its own model renderer from the fixed model and texture
     * locations.
     */
    private final GenericGeoBlockRenderer renderer = new GenericGeoBlockRenderer(MODEL, TEXTURE);

    public CrystalResonatorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(CrystalResonatorBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Moves the origin to the middle of the block in x and z so the yaw rotation turns the
        // model about its own centre rather than a block corner.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getYawForFacing(getFacing(blockEntity))));

        // The render type comes from the renderer's own texture, so the full pass and the overlay
        // pass write into the same buffer.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(renderer.getTextureLocation()));
        renderer.render(poseStack, buffer, packedLight, packedOverlay);

        // Tint the top bones green while a budding block is in range
        if (blockEntity.hasBuddingInRange()) {
            // Only bones named in TOP_BONES are drawn again, with colour 110, 255, 120 and alpha
            // 255, on top of the first pass.
            renderer.render(poseStack, buffer, packedLight, packedOverlay, TOP_BONES::contains, 110, 255, 120, 255);
        }

        // Particles are placed in world coordinates from the block position, so they are spawned
        // after the pose is restored and do not depend on it.
        poseStack.m_85849_();
        spawnWorkParticles(blockEntity, partialTick);
    }

    @Override
    public boolean m_5932_(CrystalResonatorBlockEntity blockEntity) {
        return true;
    }

    /**
     * A state without FACING falls back to NORTH, which getYawForFacing turns into no rotation.
     */
    private static Direction getFacing(CrystalResonatorBlockEntity blockEntity) {
        if (blockEntity.m_58900_().m_61138_(CrystalResonatorBlock.FACING)) {
            return blockEntity.m_58900_().m_61143_(CrystalResonatorBlock.FACING);
        }
        return Direction.NORTH;
    }

    /**
     * SOUTH is a half turn, and EAST and WEST are quarter turns in opposite senses; NORTH and any
     * vertical direction get 0.
     */
    private static float getYawForFacing(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180.0F;
            case EAST -> -90.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
    }

    private static void spawnWorkParticles(CrystalResonatorBlockEntity blockEntity, float partialTick) {
        // The level supplies time, randomness and the spawn call, so without one nothing is
        // emitted.
        if (!blockEntity.isWorking() || blockEntity.m_58904_() == null) {
            return;
        }

        // Emit at most once per game tick, and only every sixth tick
        long gameTime = blockEntity.m_58904_().m_46467_();
        // Both checks must pass: at game time 12 a call that markClientParticleTick accepts goes
        // on, while at game time 13 it stops because 13 % 6 is 1.
        if (!blockEntity.markClientParticleTick(gameTime) || gameTime % 6L != 0L) {
            return;
        }

        // Without a target cluster only the suction burst is skipped; the column particles below
        // still spawn.
        BlockPos targetPos = blockEntity.getTargetClusterPos();
        if (targetPos != null) {
            spawnClusterSuctionParticles(blockEntity, targetPos);
        }

        double baseX = blockEntity.m_58899_().m_123341_() + 0.5;
        double baseZ = blockEntity.m_58899_().m_123343_() + 0.5;
        // Three ring heights above the block's base, half a block apart, each getting its own
        // small group of particles.
        double[] heights = {0.48, 0.98, 1.48};

        RandomSource random = blockEntity.m_58904_().f_46441_;
        for (double height : heights) {
            int count = 1 + random.m_188503_(3);
            for (int i = 0; i < count; i++) {
                // One random angle sets both where the particle sits on its ring and the direction
                // of its outward horizontal drift.
                double angle = random.m_188500_() * Math.PI * 2.0;
                // A draw of 0.5 gives a radius of 0.18 from the block's centre line.
                double radius = 0.10 + random.m_188500_() * 0.16;
                double x = baseX + Math.cos(angle) * radius;
                double z = baseZ + Math.sin(angle) * radius;
                // A jitter draw of 0.5 gives an offset of 0, putting the particle exactly at the
                // ring height.
                double y = blockEntity.m_58899_().m_123342_() + height + (random.m_188500_() * 0.10 - 0.05);
                double velocityX = Math.cos(angle) * (0.008 + random.m_188500_() * 0.014);
                double velocityY = random.m_188500_() * 0.006;
                double velocityZ = Math.sin(angle) * (0.008 + random.m_188500_() * 0.014);
                blockEntity.m_58904_().m_7106_(ModParticles.ELECTRIC.get(), x, y, z, velocityX, velocityY, velocityZ);
            }
        }
    }

    /**
     * The level is not re-checked here; the only caller has already returned when it was null.
     */
    private static void spawnClusterSuctionParticles(CrystalResonatorBlockEntity blockEntity, BlockPos targetPos) {
        Level level = blockEntity.m_58904_();
        RandomSource random = level.f_46441_;
        double centerX = targetPos.m_123341_() + 0.5;
        double centerY = targetPos.m_123342_() + 0.5;
        double centerZ = targetPos.m_123343_() + 0.5;
        int count = 6 + random.m_188503_(4);

        // Particles start on a flattened shell around the cluster and drift towards its center
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // A draw of 0.5 gives a height angle of 0, a point level with the cluster centre;
            // draws near the ends approach half pi either way.
            double heightAngle = (random.m_188500_() - 0.5) * Math.PI;
            double radius = 0.55 + random.m_188500_() * 0.45;
            double offsetX = Math.cos(angle) * Math.cos(heightAngle) * radius;
            // With radius 1.0 and a height angle of half pi, offsetY is 0.45 instead of 1.0.
            double offsetY = Math.sin(heightAngle) * radius * 0.45;
            double offsetZ = Math.sin(angle) * Math.cos(heightAngle) * radius;
            double x = centerX + offsetX;
            double y = centerY + offsetY;
            double z = centerZ + offsetZ;
            // Velocity is 12 percent of the offset back to the centre, so a particle 0.8 east of
            // the centre gets an x velocity of -0.096.
            double velocityX = (centerX - x) * 0.12;
            double velocityY = (centerY - y) * 0.12;
            double velocityZ = (centerZ - z) * 0.12;
            level.m_7106_(ModParticles.ELECTRIC.get(), x, y, z, velocityX, velocityY, velocityZ);
        }
    }
}
