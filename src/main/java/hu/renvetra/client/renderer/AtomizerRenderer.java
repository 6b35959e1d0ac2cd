/*
 * Draws the atomizer block entity from a geometry JSON that is parsed once into bones, cubes, UV
 * rectangles and corner vertices, then kept in a static cache shared by every renderer instance.
 * Each frame the bone tree is walked recursively, and each bone and cube is rotated around its own
 * pivot inside a frame turned by a yaw for the block's facing. The model is drawn with the working
 * or idle texture. While working, a second glow pass, a display-panel quad taken from the "text"
 * bone's first cube, and dust particles are added. A displayed item spins and bobs above the block
 * whenever the stack is non-empty. If loading fails, the cache stays empty and every later frame
 * retries the load.
 */
package hu.renvetra.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import hu.renvetra.AtomixMod;
import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.item.CrystalModelItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Keeps no per-instance state: the constructor ignores its context, and every helper is static and
 * works on the cached ModelData.
 */
public class AtomizerRenderer implements BlockEntityRenderer<AtomizerBlockEntity> {
    private static final ResourceLocation WORKING_TEXTURE = new ResourceLocation("atomix", "textures/block/atomtex.png");
    private static final ResourceLocation IDLE_TEXTURE = new ResourceLocation("atomix", "textures/block/atomtex_idle.png");
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("atomix", "textures/block/atomtex_glowmask.png");
    private static final ResourceLocation GEO_MODEL = new ResourceLocation("atomix", "geo/atomizer.geo.json");
    private static final ResourceLocation DISPLAY_TEXTURE = new ResourceLocation("atomix", "block/display");
    /**
     * UV pixel coordinates from the geometry file are divided by this to get texture fractions,
     * e.g. a uv of 64 becomes 0.5.
     */
    private static final int TEXTURE_SIZE = 128;
    /**
     * Block-local position of the displayed item before the facing rotation; the same point,
     * rotated by rotatePivotForFacing, also places the particles.
     */
    private static final double ORE_PIVOT_X = 0.58437500;
    private static final double ORE_PIVOT_Y = 1.19687500;
    private static final double ORE_PIVOT_Z = 0.53125000;
    /**
     * Extra item offset in sixteenths, divided by 16 when applied, e.g. -4.50 becomes -0.28125.
     */
    private static final float[] ORE_RENDER_OFFSET = {-1.25F, 0.0F, -4.50F};
    /**
     * Set only after a successful load; null means nothing has loaded yet or the last attempt
     * threw an IOException.
     */
    private static ModelData cachedModel;

    public AtomizerRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Returns without drawing anything when the geometry cannot be loaded. The facing and working
     * flag are read once and shared by every pass below.
     */
    @Override
    public void m_6922_(AtomizerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ModelData model = getModel();
        if (model == null) {
            return;
        }

        Direction facing = getFacing(blockEntity);
        boolean working = blockEntity.isWorking();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getYawForFacing(facing)));

        // The same geometry is drawn with either texture, so only the working flag decides which
        // one is visible.
        VertexConsumer solidBuffer = bufferSource.m_6299_(RenderType.m_110458_(working ? WORKING_TEXTURE : IDLE_TEXTURE));
        renderModel(model, poseStack, solidBuffer, packedLight, packedOverlay, working);

        if (working) {
            // The glow pass emits the whole model again with the glow-mask texture and a fixed
            // light value in place of packedLight; working is passed as true so the laser bone is
            // included.
            VertexConsumer glowBuffer = bufferSource.m_6299_(RenderType.m_110488_(GLOW_TEXTURE));
            renderModel(model, poseStack, glowBuffer, 15728880, packedOverlay, true);
        }

        // The panel and the item are drawn after the yaw, so both follow the facing.
        renderDisplayPanel(blockEntity, partialTick, poseStack, bufferSource, packedLight, packedOverlay, model);
        renderDisplayItem(blockEntity, partialTick, poseStack, bufferSource, packedLight, packedOverlay, facing);
        poseStack.m_85849_();
    }

    /**
     * Only root bones are visited here; children are reached through renderBone's recursion.
     */
    private static void renderModel(ModelData model, PoseStack poseStack, VertexConsumer buffer, int packedLight,
                                    int packedOverlay, boolean working) {
        for (Bone root : model.roots) {
            renderBone(root, poseStack, buffer, packedLight, packedOverlay, working);
        }
    }

    /**
     * Skipping a bone also skips all of its children. The "text" bone is left out because
     * renderDisplayPanel draws its cube as a textured quad, and "laser" appears only while
     * working. Transforms stack, so a child is rotated by every ancestor's pivot and rotation as
     * well as its own.
     */
    private static void renderBone(Bone bone, PoseStack poseStack, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, boolean working) {
        if ("text".equals(bone.name)) {
            return;
        }
        if ("laser".equals(bone.name) && !working) {
            return;
        }

        poseStack.m_85836_();
        applyTransform(poseStack, bone.pivot, bone.rotation);

        for (Cube cube : bone.cubes) {
            renderCube(cube, poseStack, buffer, packedLight, packedOverlay);
        }

        for (Bone child : bone.children) {
            renderBone(child, poseStack, buffer, packedLight, packedOverlay, working);
        }

        poseStack.m_85849_();
    }

    /**
     * Applies the cube's own pivot rotation on top of its bone's, then sends the six faces with
     * fixed axis-aligned normals. A face missing from the cube's uv map gives null and is skipped
     * in renderFace.
     */
    private static void renderCube(Cube cube, PoseStack poseStack, VertexConsumer buffer,
                                   int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        applyTransform(poseStack, cube.pivot, cube.rotation);
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();

        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("west"), cube.west, packedLight, packedOverlay, -1.0F, 0.0F, 0.0F, FaceDirection.WEST);
        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("east"), cube.east, packedLight, packedOverlay, 1.0F, 0.0F, 0.0F, FaceDirection.EAST);
        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("north"), cube.north, packedLight, packedOverlay, 0.0F, 0.0F, -1.0F, FaceDirection.NORTH);
        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("south"), cube.south, packedLight, packedOverlay, 0.0F, 0.0F, 1.0F, FaceDirection.SOUTH);
        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("up"), cube.up, packedLight, packedOverlay, 0.0F, 1.0F, 0.0F, FaceDirection.UP);
        renderFace(buffer, matrix4f, matrix3f, cube.faces.get("down"), cube.down, packedLight, packedOverlay, 0.0F, -1.0F, 0.0F, FaceDirection.DOWN);

        poseStack.m_85849_();
    }

    /**
     * Derives texture coordinates by projecting each corner onto two per-face axes, normalising
     * each to 0..1 across the face, and mapping that into the face's UV rectangle. For example,
     * with u0 = 16/128 = 0.125 and uSize = 8/128 = 0.0625, the corner at the largest primary value
     * gets u = 0.1875 and the smallest gets 0.125. The four corners are emitted in the order
     * stored on the cube.
     */
    private static void renderFace(VertexConsumer buffer, Matrix4f pose, Matrix3f normalMatrix, Face face,
                                   Vertex[] vertices, int packedLight, int packedOverlay,
                                   float normalX, float normalY, float normalZ, FaceDirection direction) {
        if (face == null || vertices == null) {
            return;
        }

        // The first pass only finds the face's extent, because the progress of each corner needs
        // the min and range over all four corners.
        float minPrimary = Float.POSITIVE_INFINITY;
        float maxPrimary = Float.NEGATIVE_INFINITY;
        float minSecondary = Float.POSITIVE_INFINITY;
        float maxSecondary = Float.NEGATIVE_INFINITY;
        for (Vertex vertex : vertices) {
            float primary = getPrimaryAxis(vertex, direction);
            float secondary = getSecondaryAxis(vertex, direction);
            minPrimary = Math.min(minPrimary, primary);
            maxPrimary = Math.max(maxPrimary, primary);
            minSecondary = Math.min(minSecondary, secondary);
            maxSecondary = Math.max(maxSecondary, secondary);
        }
        float primaryRange = maxPrimary - minPrimary;
        float secondaryRange = maxSecondary - minSecondary;

        for (Vertex vertex : vertices) {
            float primary = getPrimaryAxis(vertex, direction);
            float secondary = getSecondaryAxis(vertex, direction);
            // A zero range occurs for a flat cube with size 0 on that axis; the guard maps every
            // corner to the rectangle's start instead of dividing by zero.
            float uProgress = primaryRange == 0.0F ? 0.0F : (primary - minPrimary) / primaryRange;
            float vProgress = secondaryRange == 0.0F ? 0.0F : (secondary - minSecondary) / secondaryRange;
            float u = face.u0 + face.uSize * uProgress;
            float v = face.v0 + face.vSize * vProgress;
            addVertex(buffer, pose, normalMatrix, vertex.x, vertex.y, vertex.z, u, v, packedLight, packedOverlay, normalX, normalY, normalZ);
        }
    }

    /**
     * Every model face and the display panel pass through here. Each vertex carries the position
     * under pose, four 255 components, texture coordinates, overlay, light and the normal under
     * the normal matrix, in that order.
     */
    private static void addVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                  float x, float y, float z, float u, float v,
                                  int packedLight, int packedOverlay,
                                  float normalX, float normalY, float normalZ) {
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(packedOverlay)
                .m_85969_(packedLight)
                .m_252939_(normal, normalX, normalY, normalZ)
                .m_5752_();
    }

    /**
     * The pivot is stored in sixteenths and divided by 16 to block units. It is applied with
     * opposite signs before and after the three rotations, so the rotation turns around the pivot
     * and not around the origin. Angles are in degrees: rotation[2] is applied first, then [1],
     * then [0]. A zero rotation leaves only two translations that cancel.
     */
    private static void applyTransform(PoseStack poseStack, float[] pivot, float[] rotation) {
        poseStack.m_252880_(pivot[0] / 16.0F, pivot[1] / 16.0F, pivot[2] / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation[2]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation[1]));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation[0]));
        poseStack.m_252880_(-pivot[0] / 16.0F, -pivot[1] / 16.0F, -pivot[2] / 16.0F);
    }

    /**
     * Particles are spawned from here, so they appear only while a non-empty stack is shown. Time
     * falls back to 0 when there is no level, which freezes the spin and bob.
     */
    private static void renderDisplayItem(AtomizerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                                          MultiBufferSource bufferSource, int packedLight, int packedOverlay,
                                          Direction facing) {
        ItemStack stack = blockEntity.getDisplayStack();
        if (stack.m_41619_()) {
            return;
        }

        long gameTime = blockEntity.m_58904_() != null ? blockEntity.m_58904_().m_46467_() : 0L;
        // Advances 2 per tick, reaching 360 after 180 ticks. Worked in double, so the partial tick
        // still counts after millions of ticks.
        float rotation = (float) ((gameTime + (double) partialTick) * 2.0D % 360.0D);
        // The bob has an amplitude of 0.02 blocks, and its sine argument grows by 0.08 per tick,
        // giving a period of about 78.5 ticks.
        float height = 0.02F * (float) Math.sin((gameTime + (double) partialTick) * 0.08D);
        // Particles are placed in world coordinates and are not affected by the pose stack, so the
        // pivot is rotated for the facing by hand.
        double[] rotatedPivot = rotatePivotForFacing(ORE_PIVOT_X, ORE_PIVOT_Z, facing);
        spawnWorkParticles(blockEntity, gameTime, rotatedPivot, height);
        poseStack.m_85836_();
        // This offset is applied inside the frame already turned by the facing yaw, with Z
        // mirrored as 1 - z, e.g. 1 - 0.53125 = 0.46875.
        poseStack.m_85837_(ORE_PIVOT_X - 0.5D, ORE_PIVOT_Y + height, 1.0D - ORE_PIVOT_Z);
        poseStack.m_252880_(ORE_RENDER_OFFSET[0] / 16.0F, ORE_RENDER_OFFSET[1] / 16.0F, ORE_RENDER_OFFSET[2] / 16.0F);
        // Both rotations use the same axis, so cancelling the facing yaw first makes the spin
        // angle the same whatever the facing.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-getYawForFacing(facing)));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));
        poseStack.m_85841_(0.19F, 0.19F, 0.19F);
        // Crystal model items go through their own centred renderer; all other items use the item
        // renderer with ItemDisplayContext.NONE and a seed of 0.
        if (stack.m_41720_() instanceof CrystalModelItem) {
            CrystalModelItemRenderer.renderCenteredModel(stack, poseStack, bufferSource, packedLight, packedOverlay);
        } else {
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.NONE, packedLight, packedOverlay, poseStack,
                    bufferSource, blockEntity.m_58904_(), 0);
        }
        poseStack.m_85849_();
    }

    /**
     * Applies only the "text" bone's own transform and its first cube's transform, not those of
     * any parent bone. The panel is drawn only while working and only when the loaded model had a
     * "text" bone with at least one cube.
     */
    private static void renderDisplayPanel(AtomizerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                                           MultiBufferSource bufferSource, int packedLight, int packedOverlay,
                                           ModelData model) {
        if (!blockEntity.isWorking() || model.displayPanel == null) {
            return;
        }

        poseStack.m_85836_();
        applyTransform(poseStack, model.displayPanel.bonePivot, model.displayPanel.boneRotation);
        applyTransform(poseStack, model.displayPanel.cubePivot, model.displayPanel.cubeRotation);
        poseStack.m_85837_(0.0D, 0.0D, 0.0025D);

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();
        VertexConsumer consumer = bufferSource.m_6299_(Sheets.m_110790_());
        // The sprite is looked up by DISPLAY_TEXTURE, and its UV bounds replace the 0..1 face
        // rectangles used by the model.
        TextureAtlasSprite sprite = Minecraft.m_91087_()
                .m_91258_(InventoryMenu.f_39692_)
                .apply(DISPLAY_TEXTURE);

        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        // Origin and size are already in block units with X mirrored, so the quad spans from
        // origin to origin plus size on X and Y at the cube's origin Z.
        float x0 = model.displayPanel.origin[0];
        float x1 = model.displayPanel.origin[0] + model.displayPanel.size[0];
        float y0 = model.displayPanel.origin[1];
        float y1 = model.displayPanel.origin[1] + model.displayPanel.size[1];
        float z = model.displayPanel.origin[2];

        // Corners go bottom-left, top-left, top-right, bottom-right. v1 sits on the bottom edge,
        // so the sprite is upright. All four use a fixed light value and a +Z normal.
        addVertex(consumer, matrix4f, matrix3f, x0, y0, z, u0, v1, 15728880, packedOverlay, 0.0F, 0.0F, 1.0F);
        addVertex(consumer, matrix4f, matrix3f, x0, y1, z, u0, v0, 15728880, packedOverlay, 0.0F, 0.0F, 1.0F);
        addVertex(consumer, matrix4f, matrix3f, x1, y1, z, u1, v0, 15728880, packedOverlay, 0.0F, 0.0F, 1.0F);
        addVertex(consumer, matrix4f, matrix3f, x1, y0, z, u1, v1, 15728880, packedOverlay, 0.0F, 0.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * NORTH, and any direction not listed such as UP or DOWN, gets 0 degrees.
     */
    private static float getYawForFacing(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };
    }

    /**
     * Falls back to NORTH, which gives a yaw of 0, when the check for AtomizerBlock.FACING fails.
     */
    private static Direction getFacing(AtomizerBlockEntity blockEntity) {
        if (blockEntity.m_58900_().m_61138_(AtomizerBlock.FACING)) {
            return blockEntity.m_58900_().m_61143_(AtomizerBlock.FACING);
        }
        return Direction.NORTH;
    }

    /**
     * Turns the point around the block centre (0.5, 0.5) in 90-degree steps and returns {x, z}.
     * For example, with EAST, x = 0.75 and z = 0.5 give dx = 0.25 and dz = 0, so the result is
     * {0.5, 0.75}. With SOUTH the same point becomes {0.25, 0.5}.
     */
    private static double[] rotatePivotForFacing(double x, double z, Direction facing) {
        double dx = x - 0.5D;
        double dz = z - 0.5D;

        return switch (facing) {
            case SOUTH -> new double[] {0.5D - dx, 0.5D - dz};
            case EAST -> new double[] {0.5D - dz, 0.5D + dx};
            case WEST -> new double[] {0.5D + dz, 0.5D - dx};
            default -> new double[] {x, z};
        };
    }

    /**
     * The gates run in order and short-circuit. markClientParticleTick is reached only when
     * working with a level present, and it is called before the every-third-tick check, so it sees
     * ticks that then spawn nothing. Velocity is 0.002 on Y only.
     */
    private static void spawnWorkParticles(AtomizerBlockEntity blockEntity, long gameTime, double[] rotatedPivot, float height) {
        if (!blockEntity.isWorking() || blockEntity.m_58904_() == null || !blockEntity.markClientParticleTick(gameTime) || gameTime % 3L != 0L) {
            return;
        }

        double worldX = blockEntity.m_58899_().m_123341_() + rotatedPivot[0];
        // Adding the bob height makes the particle start at the item's current height rather than
        // its resting height.
        double worldY = blockEntity.m_58899_().m_123342_() + ORE_PIVOT_Y + height;
        double worldZ = blockEntity.m_58899_().m_123343_() + rotatedPivot[1];
        blockEntity.m_58904_().m_7106_(new DustParticleOptions(new Vector3f(1.0F, 0.18F, 0.12F), 0.55F),
                worldX, worldY, worldZ, 0.0D, 0.002D, 0.0D);
    }

    /**
     * Reads the geometry in two passes over the bones: the first builds every bone and indexes it
     * by name, and the second links each bone to its parent. This lets a parent appear after its
     * child in the file. A bone whose parent name is absent or unknown becomes a root. With
     * duplicate names, the later bone replaces the earlier one in the index and receives the
     * children. If several "text" bones have cubes, the last one sets the panel.
     */
    private static ModelData getModel() {
        if (cachedModel != null) {
            return cachedModel;
        }

        try {
            Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(GEO_MODEL);
            try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Only the first entry of the "minecraft:geometry" array is used.
                JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
                JsonArray bonesJson = geometry.getAsJsonArray("bones");

                ModelData model = new ModelData();
                Map<String, Bone> bones = new HashMap<>();
                List<Bone> orderedBones = new ArrayList<>();

                for (JsonElement boneElement : bonesJson) {
                    JsonObject boneJson = boneElement.getAsJsonObject();
                    Bone bone = new Bone();
                    bone.name = boneJson.get("name").getAsString();
                    bone.parentName = boneJson.has("parent") ? boneJson.get("parent").getAsString() : null;
                    bone.pivot = convertPivot(readVec3(boneJson, "pivot", new float[] {0.0F, 0.0F, 0.0F}));
                    bone.rotation = convertRotation(readVec3(boneJson, "rotation", new float[] {0.0F, 0.0F, 0.0F}));
                    bone.cubes = readCubes(boneJson);

                    bones.put(bone.name, bone);
                    orderedBones.add(bone);

                    if ("text".equals(bone.name) && !bone.cubes.isEmpty()) {
                        Cube cube = bone.cubes.get(0);
                        DisplayPanel panel = new DisplayPanel();
                        panel.bonePivot = bone.pivot;
                        panel.boneRotation = bone.rotation;
                        panel.cubePivot = cube.pivot;
                        panel.cubeRotation = cube.rotation;
                        panel.origin = cube.origin;
                        panel.size = cube.size;
                        model.displayPanel = panel;
                    }
                }

                for (Bone bone : orderedBones) {
                    if (bone.parentName != null && bones.containsKey(bone.parentName)) {
                        bones.get(bone.parentName).children.add(bone);
                    } else {
                        model.roots.add(bone);
                    }
                }

                cachedModel = model;
                return model;
            }
        } catch (IOException e) {
            // The cache is left null, so the caller draws nothing this frame and the next call
            // loads again.
            AtomixMod.LOGGER.error("Failed to load Atomizer geometry", e);
            return null;
        }
    }

    /**
     * A bone without "cubes" gets an empty list, which also keeps it from becoming the display
     * panel. Each cube must have "origin", "size" and a "uv" object. The face keys are stored
     * exactly as written and must match the names renderCube looks up. For example, uv [32, 64]
     * with uv_size [16, 8] gives u0 0.25, v0 0.5, uSize 0.125 and vSize 0.0625.
     */
    private static List<Cube> readCubes(JsonObject boneJson) {
        List<Cube> cubes = new ArrayList<>();
        if (!boneJson.has("cubes")) {
            return cubes;
        }

        for (JsonElement cubeElement : boneJson.getAsJsonArray("cubes")) {
            JsonObject cubeJson = cubeElement.getAsJsonObject();
            Cube cube = new Cube();
            float[] rawOrigin = readArray(cubeJson.getAsJsonArray("origin"));
            float[] rawSize = readArray(cubeJson.getAsJsonArray("size"));
            cube.origin = convertOrigin(rawOrigin, rawSize);
            cube.size = new float[] {rawSize[0] / 16.0F, rawSize[1] / 16.0F, rawSize[2] / 16.0F};
            cube.pivot = convertPivot(readVec3(cubeJson, "pivot", new float[] {0.0F, 0.0F, 0.0F}));
            cube.rotation = convertRotation(readVec3(cubeJson, "rotation", new float[] {0.0F, 0.0F, 0.0F}));
            cube.inflate = cubeJson.has("inflate") ? cubeJson.get("inflate").getAsFloat() : 0.0F;
            cube.faces = new HashMap<>();

            JsonObject uvJson = cubeJson.getAsJsonObject("uv");
            for (Map.Entry<String, JsonElement> entry : uvJson.entrySet()) {
                JsonObject faceJson = entry.getValue().getAsJsonObject();
                float[] uv = readArray(faceJson.getAsJsonArray("uv"));
                float[] uvSize = readArray(faceJson.getAsJsonArray("uv_size"));
                Face face = new Face();
                face.u0 = uv[0] / TEXTURE_SIZE;
                face.v0 = uv[1] / TEXTURE_SIZE;
                face.uSize = uvSize[0] / TEXTURE_SIZE;
                face.vSize = uvSize[1] / TEXTURE_SIZE;
                cube.faces.put(entry.getKey(), face);
            }

            cubes.add(cube);
            // Corners depend on origin, size and inflate, so they are built only after all three
            // are set.
            buildVertices(cube);
        }

        return cubes;
    }

    /**
     * Builds the eight corners of the box, grown on every side by inflate, which is given in
     * sixteenths. For example, origin 0, size 1 and inflate 1 span -0.0625 to 1.0625. "Front"
     * means high X and "right" means high Z. Corner objects are shared by reference between the
     * six face arrays, and each array lists four corners in the order renderFace emits them.
     */
    private static void buildVertices(Cube cube) {
        float inflate = cube.inflate / 16.0F;
        float ox = cube.origin[0];
        float oy = cube.origin[1];
        float oz = cube.origin[2];
        float sx = cube.size[0];
        float sy = cube.size[1];
        float sz = cube.size[2];

        Vertex bottomLeftBack = new Vertex(ox - inflate, oy - inflate, oz - inflate);
        Vertex bottomRightBack = new Vertex(ox - inflate, oy - inflate, oz + sz + inflate);
        Vertex topLeftBack = new Vertex(ox - inflate, oy + sy + inflate, oz - inflate);
        Vertex topRightBack = new Vertex(ox - inflate, oy + sy + inflate, oz + sz + inflate);
        Vertex topLeftFront = new Vertex(ox + sx + inflate, oy + sy + inflate, oz - inflate);
        Vertex topRightFront = new Vertex(ox + sx + inflate, oy + sy + inflate, oz + sz + inflate);
        Vertex bottomLeftFront = new Vertex(ox + sx + inflate, oy - inflate, oz - inflate);
        Vertex bottomRightFront = new Vertex(ox + sx + inflate, oy - inflate, oz + sz + inflate);

        cube.west = new Vertex[] {topRightBack, topLeftBack, bottomLeftBack, bottomRightBack};
        cube.east = new Vertex[] {topLeftFront, topRightFront, bottomRightFront, bottomLeftFront};
        cube.north = new Vertex[] {topLeftBack, topLeftFront, bottomLeftFront, bottomLeftBack};
        cube.south = new Vertex[] {topRightFront, topRightBack, bottomRightBack, bottomRightFront};
        cube.up = new Vertex[] {topRightBack, topRightFront, topLeftFront, topLeftBack};
        cube.down = new Vertex[] {bottomLeftBack, bottomLeftFront, bottomRightFront, bottomRightBack};
    }

    /**
     * Picks the coordinate that runs along U for each face; a negated value makes U grow toward
     * the lower coordinate. For example, on EAST the corner with the smaller z gets the larger
     * progress.
     */
    private static float getPrimaryAxis(Vertex vertex, FaceDirection direction) {
        return switch (direction) {
            case WEST -> vertex.z;
            case EAST -> -vertex.z;
            case NORTH -> -vertex.x;
            case SOUTH -> vertex.x;
            case UP -> -vertex.x;
            case DOWN -> -vertex.x;
        };
    }

    /**
     * Side faces use -y, so the top edge gets v0 and V grows downward. UP and DOWN use -z, so the
     * high-Z edge gets v0.
     */
    private static float getSecondaryAxis(Vertex vertex, FaceDirection direction) {
        return switch (direction) {
            case WEST, EAST, NORTH, SOUTH -> -vertex.y;
            case UP -> -vertex.z;
            case DOWN -> -vertex.z;
        };
    }

    // The geometry file uses a mirrored X axis, so X values are negated on load.
    private static float[] convertPivot(float[] rawPivot) {
        return new float[] {-rawPivot[0], rawPivot[1], rawPivot[2]};
    }

    /**
     * Mirroring X flips the sense of the X and Y rotations, so both are negated, while Z keeps its
     * sign. The result stays in degrees.
     */
    private static float[] convertRotation(float[] rawRotation) {
        return new float[] {-rawRotation[0], -rawRotation[1], rawRotation[2]};
    }

    /**
     * Mirroring X turns the box's low X edge into -(origin + size). For example, origin 2 and size
     * 4 give -6/16 = -0.375, so the box spans -0.375 to -0.125, the mirror of 0.125 to 0.375. Y
     * and Z are only converted to blocks.
     */
    private static float[] convertOrigin(float[] rawOrigin, float[] rawSize) {
        return new float[] {-(rawOrigin[0] + rawSize[0]) / 16.0F, rawOrigin[1] / 16.0F, rawOrigin[2] / 16.0F};
    }

    /**
     * The fallback array is returned as-is; each caller passes a fresh one. The array length
     * follows the JSON, and callers read indexes 0 to 2.
     */
    private static float[] readVec3(JsonObject json, String key, float[] fallback) {
        return json.has(key) ? readArray(json.getAsJsonArray(key)) : fallback;
    }

    /**
     * Every element must be numeric for getAsFloat, and an empty JSON array gives an empty result.
     */
    private static float[] readArray(JsonArray array) {
        float[] result = new float[array.size()];
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.get(i).getAsFloat();
        }
        return result;
    }

    /**
     * Chooses the projection axes in getPrimaryAxis and getSecondaryAxis; both switches cover all
     * six values.
     */
    private enum FaceDirection {
        WEST, EAST, NORTH, SOUTH, UP, DOWN
    }

    /**
     * displayPanel stays null when no "text" bone with cubes was found.
     */
    private static final class ModelData {
        private final List<Bone> roots = new ArrayList<>();
        private DisplayPanel displayPanel;
    }

    /**
     * Holds the same array references as the "text" bone and its first cube. Pivots are in
     * sixteenths with X negated, while origin and size are in block units.
     */
    private static final class DisplayPanel {
        private float[] bonePivot;
        private float[] boneRotation;
        private float[] cubePivot;
        private float[] cubeRotation;
        private float[] origin;
        private float[] size;
    }

    /**
     * parentName is used only while linking; after that, children holds the tree. Cubes keep file
     * order.
     */
    private static final class Bone {
        private String name;
        private String parentName;
        private float[] pivot;
        private float[] rotation;
        private List<Cube> cubes;
        private final List<Bone> children = new ArrayList<>();
    }

    /**
     * Origin and size are in block units, while pivot stays in sixteenths until applyTransform
     * divides it. The six face arrays are null until buildVertices runs.
     */
    private static final class Cube {
        private float[] origin;
        private float[] size;
        private float[] pivot;
        private float[] rotation;
        private float inflate;
        private Map<String, Face> faces;
        private Vertex[] west;
        private Vertex[] east;
        private Vertex[] north;
        private Vertex[] south;
        private Vertex[] up;
        private Vertex[] down;
    }

    /**
     * All four values are fractions of TEXTURE_SIZE, not pixels.
     */
    private static final class Face {
        private float u0;
        private float v0;
        private float uSize;
        private float vSize;
    }

    /**
     * Immutable, so one corner can safely appear in three face arrays of the same cube.
     */
    private static final class Vertex {
        private final float x;
        private final float y;
        private final float z;

        private Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
