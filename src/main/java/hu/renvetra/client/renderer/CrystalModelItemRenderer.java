/*
 * Draws items with a single geo.json bone model loaded from the mod's resources on first use and
 * then kept in a static cache. getModel parses bones, cubes, per-face UV rectangles and item
 * display transforms into ModelData. While parsing it converts pixels to block units, mirrors X,
 * links each bone to its parent and records the midpoint of the cube bounds. Each render pushes
 * the pose and, for the item callback, applies the JSON display transform and a fixed per-context
 * offset. It then shifts by the negated center and walks the bone tree, emitting one quad per
 * face. The Color Core item draws its panel-shaped cubes twice more, cross-fading two consecutive
 * frames of a six-frame strip over time.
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * All state is static, so every instance and every item stack drawn here share one parsed model;
 * only the texture and the Color Core passes differ per stack.
 */
public class CrystalModelItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * One geometry file serves every item drawn by this renderer.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("atomix", "geo/dirt_core.geo.json");
    private static final ResourceLocation FALLBACK_TEXTURE =
            new ResourceLocation("atomix", "textures/item/dirt_core.png");
    private static final ResourceLocation COLOR_CORE_ID =
            new ResourceLocation("atomix", "color_core");
    private static final ResourceLocation COLOR_CORE_CYCLE_TEXTURE =
            new ResourceLocation("atomix", "textures/item/color_core_cycle.png");
    /**
     * Frame time is multiplied by 50 and treated as milliseconds by the animation helpers, so each
     * frame lasts 800 ms and the six-frame loop repeats every 4800 ms.
     */
    private static final int COLOR_CORE_CYCLE_FRAMES = 6;
    private static final int COLOR_CORE_CYCLE_FRAME_TIME = 16;
    /**
     * Pixel UV values from the JSON are divided by this, e.g. a uv of 32 becomes 0.25, so textures
     * are expected to be 128 pixels on each side.
     */
    private static final int TEXTURE_SIZE = 128;

    /**
     * Stays null until a load succeeds; a failed load leaves it null, so the next render call
     * tries the load again.
     */
    private static ModelData cachedModel;

    public CrystalModelItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    /**
     * Draws only with the centering shift, skipping the display transform and the baked offset;
     * returns false when the model could not be loaded so the caller can draw something else, and
     * true after drawing.
     */
    public static boolean renderCenteredModel(
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {
        ModelData model = getModel();
        if (model == null) {
            return false;
        }
        // The pushed pose keeps the centering shift from leaking into the caller's pose once the
        // matching pop runs.
        poseStack.m_85836_();
        // Moving by the negated center puts the midpoint of the cube bounds at the origin, e.g. a
        // center of (-0.25, 0.5, 0.5) shifts every vertex by (0.25, -0.5, -0.5).
        poseStack.m_252880_(-model.center[0], -model.center[1], -model.center[2]);
        renderModel(stack, model, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.m_85849_();
        return true;
    }

    /**
     * Item render entry point. Pose operations compose so that the last one applied acts on
     * vertices first: the model is centered, then the baked offset moves it, then the JSON display
     * transform is applied around the result.
     */
    @Override
    public void m_108829_(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {
        ModelData model = getModel();
        if (model == null) {
            return;
        }

        poseStack.m_85836_();
        // Contexts with no entry in the JSON, or a model without a display block, fall back to the
        // shared IDENTITY, which leaves the pose unchanged.
        applyDisplayTransform(
                poseStack, model.displayTransforms.getOrDefault(displayContext, DisplayTransform.IDENTITY));
        applyBakedDisplayOffset(poseStack, displayContext);
        poseStack.m_252880_(-model.center[0], -model.center[1], -model.center[2]);
        renderModel(stack, model, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    /**
     * Builds the texture from the item's registry id, e.g. an item atomix:ruby_core maps to
     * atomix:textures/item/ruby_core.png; an unregistered item gets the fallback texture.
     */
    private static ResourceLocation getTexture(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) {
            return FALLBACK_TEXTURE;
        }
        if (COLOR_CORE_ID.equals(itemId)) {
            // Color Core has a static placeholder texture; the cycle texture is layered separately.
            return FALLBACK_TEXTURE;
        }
        return new ResourceLocation(itemId.m_135827_(), "textures/item/" + itemId.m_135815_() + ".png");
    }

    /**
     * A null registry key compares unequal, so an unregistered item is never treated as the Color
     * Core.
     */
    private static boolean isColorCore(ItemStack stack) {
        return COLOR_CORE_ID.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /**
     * Ordinary items use one buffer and every cube with its face UVs. For the Color Core, cubes
     * flagged as animated panels are left out of the first pass and drawn twice into a second
     * buffer bound to the cycle texture.
     */
    private static void renderModel(
            ItemStack stack,
            ModelData model,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {
        if (!isColorCore(stack)) {
            VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(getTexture(stack)));
            for (Bone root : model.roots) {
                renderBone(root, poseStack, buffer, packedLight, packedOverlay);
            }
            return;
        }

        // Non-panel cubes of the Color Core use face UVs on the placeholder texture at full
        // opacity.
        VertexConsumer baseBuffer = bufferSource.m_6299_(RenderType.m_110458_(FALLBACK_TEXTURE));
        for (Bone root : model.roots) {
            renderBoneFiltered(root, poseStack, baseBuffer, packedLight, packedOverlay, false);
        }

        VertexConsumer cycleBuffer = bufferSource.m_6299_(RenderType.m_110473_(COLOR_CORE_CYCLE_TEXTURE));
        // Blend is read once so both overlay passes share the same value; the current frame gets
        // alpha 1 - blend and the next gets blend, e.g. blend 0.25 gives 0.75 and 0.25, which sum
        // to full coverage.
        float frameBlend = getAnimatedCycleBlend();
        for (Bone root : model.roots) {
            // Offset 0 is the current frame and offset 1 the next, wrapping from frame 5 back to
            // 0.
            renderBoneFiltered(root, poseStack, cycleBuffer, packedLight, packedOverlay, true, getAnimatedCycleFrame(0), 1.0F - frameBlend);
        }
        for (Bone root : model.roots) {
            renderBoneFiltered(root, poseStack, cycleBuffer, packedLight, packedOverlay, true, getAnimatedCycleFrame(1), frameBlend);
        }
    }

    // Converts Blockbench item display data into Minecraft pose operations, including pivoted scale.
    private static void applyDisplayTransform(PoseStack poseStack, DisplayTransform transform) {
        // Translation is stored in pixels; dividing by 16 gives blocks, e.g. 8 becomes 0.5.
        poseStack.m_252880_(transform.translation[0] / 16.0F, transform.translation[1] / 16.0F, transform.translation[2] / 16.0F);

        // Moving to the pivot, rotating and moving back keeps the pivot point fixed while the rest
        // turns around it.
        poseStack.m_252880_(transform.rotationPivot[0] / 16.0F, transform.rotationPivot[1] / 16.0F, transform.rotationPivot[2] / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(transform.rotation[2]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(transform.rotation[1]));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(transform.rotation[0]));
        poseStack.m_252880_(-transform.rotationPivot[0] / 16.0F, -transform.rotationPivot[1] / 16.0F, -transform.rotationPivot[2] / 16.0F);

        // Scaling between a move to the pivot and back keeps the pivot fixed, e.g. scale 0.5 about
        // pivot x 8 leaves the point x 0.5 in place and pulls x 1.0 to 0.75.
        poseStack.m_252880_(transform.scalePivot[0] / 16.0F, transform.scalePivot[1] / 16.0F, transform.scalePivot[2] / 16.0F);
        poseStack.m_85841_(transform.scale[0], transform.scale[1], transform.scale[2]);
        poseStack.m_252880_(-transform.scalePivot[0] / 16.0F, -transform.scalePivot[1] / 16.0F, -transform.scalePivot[2] / 16.0F);
    }

    // Renders a geo.json bone hierarchy recursively, applying parent transforms to children.
    private static void renderBone(Bone bone, PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        // The push makes this bone's transform apply to its own cubes and all descendants, and the
        // pop undoes it before the next sibling is drawn.
        poseStack.m_85836_();
        // Pivots are stored in pixels with X already mirrored; applyTransform does the division by
        // 16.
        applyTransform(poseStack, bone.pivot, bone.rotation);
        for (Cube cube : bone.cubes) {
            renderCube(cube, poseStack, buffer, packedLight, packedOverlay);
        }
        for (Bone child : bone.children) {
            renderBone(child, poseStack, buffer, packedLight, packedOverlay);
        }
        poseStack.m_85849_();
    }

    /**
     * Frame -1 makes getAnimatedCycleV pick the current frame itself, and alpha 1 draws opaque.
     */
    private static void renderBoneFiltered(
            Bone bone,
            PoseStack poseStack,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            boolean animatedCenterOnly) {
        renderBoneFiltered(bone, poseStack, buffer, packedLight, packedOverlay, animatedCenterOnly, -1, 1.0F);
    }

    /**
     * Only cubes whose panel flag equals animatedCenterOnly are emitted, but every bone transform
     * is still applied and every child visited, so the cubes that are drawn keep their places in
     * the hierarchy. The flag is also passed on as fullTextureUv, so panel cubes span one cycle
     * frame instead of their face rectangle.
     */
    private static void renderBoneFiltered(
            Bone bone,
            PoseStack poseStack,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            boolean animatedCenterOnly,
            int animationFrame,
            float alpha) {
        poseStack.m_85836_();
        applyTransform(poseStack, bone.pivot, bone.rotation);
        for (Cube cube : bone.cubes) {
            if (cube.colorCoreAnimatedCenter == animatedCenterOnly) {
                renderCube(cube, poseStack, buffer, packedLight, packedOverlay, animatedCenterOnly, animationFrame, alpha);
            }
        }
        for (Bone child : bone.children) {
            renderBoneFiltered(child, poseStack, buffer, packedLight, packedOverlay, animatedCenterOnly, animationFrame, alpha);
        }
        poseStack.m_85849_();
    }

    /**
     * Plain path used by renderBone: face UV rectangles and opaque vertices.
     */
    private static void renderCube(Cube cube, PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        renderCube(cube, poseStack, buffer, packedLight, packedOverlay, false);
    }

    private static void renderCube(Cube cube, PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                                   boolean fullTextureUv) {
        renderCube(cube, poseStack, buffer, packedLight, packedOverlay, fullTextureUv, -1, 1.0F);
    }

    /**
     * Each cube gets its own push so its pivot rotation does not affect later cubes. Normals
     * passed per face are the outward unit axes in model space, and the pose's normal matrix turns
     * them along with the geometry.
     */
    private static void renderCube(Cube cube, PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                                   boolean fullTextureUv, int animationFrame, float alpha) {
        poseStack.m_85836_();
        applyTransform(poseStack, cube.pivot, cube.rotation);

        // Read after applyTransform so both matrices include the cube rotation.
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();

        // Face keys must match the lowercase names used in the JSON uv object; a face absent from
        // that object comes back null and is skipped.
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("west"), cube.west, packedLight, packedOverlay, -1F, 0F, 0F, FaceDirection.WEST, fullTextureUv, animationFrame, alpha);
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("east"), cube.east, packedLight, packedOverlay, 1F, 0F, 0F, FaceDirection.EAST, fullTextureUv, animationFrame, alpha);
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("north"), cube.north, packedLight, packedOverlay, 0F, 0F, -1F, FaceDirection.NORTH, fullTextureUv, animationFrame, alpha);
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("south"), cube.south, packedLight, packedOverlay, 0F, 0F, 1F, FaceDirection.SOUTH, fullTextureUv, animationFrame, alpha);
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("up"), cube.up, packedLight, packedOverlay, 0F, 1F, 0F, FaceDirection.UP, fullTextureUv, animationFrame, alpha);
        renderFace(buffer, poseMatrix, normalMatrix, cube.faces.get("down"), cube.down, packedLight, packedOverlay, 0F, -1F, 0F, FaceDirection.DOWN, fullTextureUv, animationFrame, alpha);

        poseStack.m_85849_();
    }

    // Maps each vertex's position within the face bounds onto the face's UV rectangle,
    // or onto one frame of the cycle texture when fullTextureUv is set.
    private static void renderFace(
            VertexConsumer buffer,
            Matrix4f pose,
            Matrix3f normalMatrix,
            Face face,
            Vertex[] vertices,
            int packedLight,
            int packedOverlay,
            float normalX,
            float normalY,
            float normalZ,
            FaceDirection direction,
            boolean fullTextureUv) {
        renderFace(buffer, pose, normalMatrix, face, vertices, packedLight, packedOverlay, normalX, normalY, normalZ, direction, fullTextureUv, -1, 1.0F);
    }

    private static void renderFace(
            VertexConsumer buffer,
            Matrix4f pose,
            Matrix3f normalMatrix,
            Face face,
            Vertex[] vertices,
            int packedLight,
            int packedOverlay,
            float normalX,
            float normalY,
            float normalZ,
            FaceDirection direction,
            boolean fullTextureUv,
            int animationFrame,
            float alpha) {
        // Vertex arrays are set for every cube by buildVertices, so in practice this only skips
        // faces missing from the JSON.
        if (face == null || vertices == null) {
            return;
        }

        // Finds the face's extent along its two projection axes so each vertex can be placed as a
        // fraction of that extent.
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

        // Ranges equal the cube side plus twice the inflate, in blocks.
        float primaryRange = maxPrimary - minPrimary;
        float secondaryRange = maxSecondary - minSecondary;

        for (Vertex vertex : vertices) {
            float primary = getPrimaryAxis(vertex, direction);
            float secondary = getSecondaryAxis(vertex, direction);
            // A zero range, as on a cube that is flat along that axis, gives progress 0 for every
            // vertex instead of dividing by zero. Example: a west face with z from 0 to 0.25, u0
            // 0.125 and uSize 0.0625 gives the vertex at z 0.25 progress 1 and u 0.1875.
            float uProgress = primaryRange == 0.0F ? 0.0F : (primary - minPrimary) / primaryRange;
            float vProgress = secondaryRange == 0.0F ? 0.0F : (secondary - minSecondary) / secondaryRange;
            // With fullTextureUv the face spans the whole texture width, and v is confined to one
            // frame's horizontal strip.
            float u = fullTextureUv ? uProgress : face.u0 + face.uSize * uProgress;
            float v = fullTextureUv ? getAnimatedCycleV(vProgress, animationFrame) : face.v0 + face.vSize * vProgress;

            addVertex(buffer, pose, normalMatrix, vertex.x, vertex.y, vertex.z, u, v, packedLight, packedOverlay,
                    normalX, normalY, normalZ, alpha);
        }
    }

    private static int getAnimatedCycleFrame(int offset) {
        // Elapsed milliseconds divided by 800 give a running frame count, reduced modulo 6; e.g.
        // 5000 ms gives 6, which wraps to frame 0, and 4000 ms gives frame 5.
        int frame = (int) ((Util.m_137550_() / (COLOR_CORE_CYCLE_FRAME_TIME * 50L)) % COLOR_CORE_CYCLE_FRAMES);
        // The offset is added after the first reduction and wrapped again, so frame 5 plus offset
        // 1 yields 0.
        return (frame + offset) % COLOR_CORE_CYCLE_FRAMES;
    }

    /**
     * Returns how far the clock is through the current 800 ms frame, from 0 up to just under 1;
     * e.g. 5000 ms leaves 200 ms, giving 0.25.
     */
    private static float getAnimatedCycleBlend() {
        long frameMillis = COLOR_CORE_CYCLE_FRAME_TIME * 50L;
        return (float) (Util.m_137550_() % frameMillis) / (float) frameMillis;
    }

    /**
     * Frames are stacked vertically, each one sixth of the texture height; frame 2 with vProgress
     * 0.5 gives 2/6 + 0.5/6 ≈ 0.4167. A negative frame means use the current one.
     */
    private static float getAnimatedCycleV(float vProgress, int animationFrame) {
        int frame = animationFrame >= 0 ? animationFrame : getAnimatedCycleFrame(0);
        float frameHeight = 1.0F / COLOR_CORE_CYCLE_FRAMES;
        return frame * frameHeight + vProgress * frameHeight;
    }

    /**
     * Opaque variant; forwards alpha 1.
     */
    private static void addVertex(
            VertexConsumer consumer,
            Matrix4f pose,
            Matrix3f normal,
            float x,
            float y,
            float z,
            float u,
            float v,
            int packedLight,
            int packedOverlay,
            float normalX,
            float normalY,
            float normalZ) {
        addVertex(consumer, pose, normal, x, y, z, u, v, packedLight, packedOverlay, normalX, normalY, normalZ, 1.0F);
    }

    /**
     * Colour is white, so the texture shows unchanged, and alpha is scaled to 0..255 and rounded,
     * e.g. 0.25 gives 63.75, which rounds to 64. The chained calls write the pose-transformed
     * position, colour, uv, overlay, light and transformed normal before ending the vertex.
     */
    private static void addVertex(
            VertexConsumer consumer,
            Matrix4f pose,
            Matrix3f normal,
            float x,
            float y,
            float z,
            float u,
            float v,
            int packedLight,
            int packedOverlay,
            float normalX,
            float normalY,
            float normalZ,
            float alpha) {
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, Math.round(255.0F * alpha))
                .m_7421_(u, v)
                .m_86008_(packedOverlay)
                .m_85969_(packedLight)
                .m_252939_(normal, normalX, normalY, normalZ)
                .m_5752_();
    }

    /**
     * Rotates about a pivot given in pixels, e.g. pivot (0, 8, 0) is 0.5 block up. The rotation
     * calls run in index order 2, 1, 0, so the index 0 rotation acts on vertices first.
     */
    private static void applyTransform(PoseStack poseStack, float[] pivot, float[] rotation) {
        poseStack.m_252880_(pivot[0] / 16.0F, pivot[1] / 16.0F, pivot[2] / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation[2]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation[1]));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation[0]));
        poseStack.m_252880_(-pivot[0] / 16.0F, -pivot[1] / 16.0F, -pivot[2] / 16.0F);
    }

    /**
     * Loads the model lazily and caches it only on success. Only IOException is caught and logged,
     * returning null; any other exception from malformed JSON reaches the caller.
     */
    private static ModelData getModel() {
        if (cachedModel != null) {
            return cachedModel;
        }

        try {
            Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(MODEL);
            try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Only the first entry of the geometry array is read.
                JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
                JsonArray bonesJson = geometry.getAsJsonArray("bones");
                // Bones are indexed by name for parent lookup; with duplicate names the later bone
                // wins the map entry, while both stay in orderedBones and are still placed in the
                // tree.
                Map<String, Bone> bones = new HashMap<>();
                List<Bone> orderedBones = new ArrayList<>();

                for (JsonElement boneElement : bonesJson) {
                    JsonObject boneJson = boneElement.getAsJsonObject();
                    Bone bone = new Bone();
                    bone.name = boneJson.get("name").getAsString();
                    bone.parentName = boneJson.has("parent") ? boneJson.get("parent").getAsString() : null;
                    // A missing pivot or rotation defaults to zeros.
                    bone.pivot = convertPivot(readVec3(boneJson, "pivot", new float[] {0, 0, 0}));
                    bone.rotation = convertRotation(readVec3(boneJson, "rotation", new float[] {0, 0, 0}));
                    bone.cubes = readCubes(boneJson);
                    bones.put(bone.name, bone);
                    orderedBones.add(bone);
                }

                ModelData model = new ModelData();
                // Without this block the map stays empty and every context renders with IDENTITY.
                if (geometry.has("item_display_transforms")) {
                    readDisplayTransforms(geometry.getAsJsonObject("item_display_transforms"), model.displayTransforms);
                }
                // Linking happens after all bones are read, so a child listed before its parent
                // still attaches; a bone whose parent name is unknown becomes a root.
                for (Bone bone : orderedBones) {
                    if (bone.parentName == null || !bones.containsKey(bone.parentName)) {
                        model.roots.add(bone);
                    } else {
                        bones.get(bone.parentName).children.add(bone);
                    }
                }

                // The center needs the finished tree because the bounds walk starts from the
                // roots.
                computeModelCenter(model);
                cachedModel = model;
                return model;
            }
        } catch (IOException e) {
            AtomixMod.LOGGER.error("Failed to load crystal item geometry", e);
            return null;
        }
    }

    /**
     * Returns an empty list for a bone without cubes, so Bone.cubes is never null. The uv entry
     * must be the per-face object form, with uv and uv_size arrays under each face name.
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
            // Size is needed because mirroring X turns the maximum edge into the new minimum.
            cube.origin = convertOrigin(rawOrigin, rawSize);
            cube.size = new float[] {rawSize[0] / 16.0F, rawSize[1] / 16.0F, rawSize[2] / 16.0F};
            // The panel test uses the raw pixel size, before conversion to blocks.
            cube.colorCoreAnimatedCenter = isAnimatedCenterCube(rawSize);
            cube.pivot = convertPivot(readVec3(cubeJson, "pivot", new float[] {0, 0, 0}));
            cube.rotation = convertRotation(readVec3(cubeJson, "rotation", new float[] {0, 0, 0}));
            cube.inflate = cubeJson.has("inflate") ? cubeJson.get("inflate").getAsFloat() : 0F;
            cube.faces = new HashMap<>();

            JsonObject uvJson = cubeJson.getAsJsonObject("uv");
            for (Map.Entry<String, JsonElement> entry : uvJson.entrySet()) {
                JsonObject faceJson = entry.getValue().getAsJsonObject();
                float[] uv = readArray(faceJson.getAsJsonArray("uv"));
                float[] uvSize = readArray(faceJson.getAsJsonArray("uv_size"));
                Face face = new Face();
                // Converted to 0..1 texture space, e.g. uv (64, 32) gives u0 0.5 and v0 0.25.
                face.u0 = uv[0] / TEXTURE_SIZE;
                face.v0 = uv[1] / TEXTURE_SIZE;
                face.uSize = uvSize[0] / TEXTURE_SIZE;
                face.vSize = uvSize[1] / TEXTURE_SIZE;
                cube.faces.put(entry.getKey(), face);
            }

            // Vertices depend on origin, size and inflate, so they are built after those are set.
            buildVertices(cube);
            cubes.add(cube);
        }

        return cubes;
    }

    /**
     * Classifies a cube as a Color Core panel from its pixel size alone: height between 8.5 and
     * 9.5, one horizontal side at least 7.5 and the other between 3 and 4. E.g. (8, 9, 3.5) and
     * (3.5, 9, 8) match, while (8, 9, 5) does not.
     */
    private static boolean isAnimatedCenterCube(float[] rawSize) {
        boolean fullHeightPanel = rawSize[1] >= 8.5F && rawSize[1] <= 9.5F;
        boolean wideXPanel = rawSize[0] >= 7.5F && rawSize[2] >= 3.0F && rawSize[2] <= 4.0F;
        boolean wideZPanel = rawSize[2] >= 7.5F && rawSize[0] >= 3.0F && rawSize[0] <= 4.0F;
        return fullHeightPanel && (wideXPanel || wideZPanel);
    }

    /**
     * Builds the eight corners of the box grown by inflate on every side; inflate is in pixels, so
     * 1 grows each side by 0.0625. West takes the min-x corners, east max-x, north min-z, south
     * max-z, up max-y and down min-y, each listed as one quad. Corner objects are shared among the
     * three faces that meet there.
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

    // Blockbench geo.json pivots are in the generated item-model coordinate system, which is mirrored.
    private static float[] convertPivot(float[] rawPivot) {
        // Only X is negated, and units stay in pixels, e.g. (4, 8, 0) becomes (-4, 8, 0).
        return new float[] {
                -rawPivot[0],
                rawPivot[1],
                rawPivot[2]
        };
    }

    // Mirror Blockbench rotations to the same mirrored Minecraft item-model axes used by cube origins.
    private static float[] convertRotation(float[] rawRotation) {
        // X and Y angles are negated and Z is kept, e.g. (10, 20, 30) becomes (-10, -20, 30).
        return new float[] {
                -rawRotation[0],
                -rawRotation[1],
                rawRotation[2]
        };
    }

    private static float[] convertOrigin(float[] rawOrigin, float[] rawSize) {
        // Mirrored and scaled to blocks: origin x 2 with size 4 gives -(2 + 4) / 16 = -0.375, so
        // the box spans -0.375 to -0.125.
        return new float[] {
                -(rawOrigin[0] + rawSize[0]) / 16.0F,
                rawOrigin[1] / 16.0F,
                rawOrigin[2] / 16.0F
        };
    }

    private static float[] readVec3(JsonObject json, String key, float[] fallback) {
        // The fallback array is returned as is; callers pass a fresh array each time, so none are
        // shared between cubes.
        return json.has(key) ? readArray(json.getAsJsonArray(key)) : fallback;
    }

    /**
     * Keeps whatever length the JSON array has; later code reads indices 0 to 2.
     */
    private static float[] readArray(JsonArray array) {
        float[] result = new float[array.size()];
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.get(i).getAsFloat();
        }
        return result;
    }

    /**
     * Selects which two coordinates of a face's vertices feed the UV projection in renderFace.
     */
    private enum FaceDirection {
        WEST, EAST, NORTH, SOUTH, UP, DOWN
    }

    /**
     * The returned value grows in the direction u should grow across the face; e.g. on NORTH, the
     * vertex with smaller x gets the larger value and so the larger u. UP and DOWN share one
     * mapping.
     */
    private static float getPrimaryAxis(Vertex vertex, FaceDirection direction) {
        return switch (direction) {
            case WEST -> vertex.z;
            case EAST -> -vertex.z;
            case NORTH -> -vertex.x;
            case SOUTH -> vertex.x;
            case UP, DOWN -> -vertex.x;
        };
    }

    /**
     * Negated so the highest vertex gets the smallest value and so v 0, matching textures whose v
     * grows downward; UP and DOWN use -z instead, putting max-z vertices at v 0.
     */
    private static float getSecondaryAxis(Vertex vertex, FaceDirection direction) {
        return switch (direction) {
            case WEST, EAST, NORTH, SOUTH -> -vertex.y;
            case UP, DOWN -> -vertex.z;
        };
    }

    /**
     * Only these eight keys are read; any other context has no entry and renders with IDENTITY.
     */
    private static void readDisplayTransforms(JsonObject display, Map<ItemDisplayContext, DisplayTransform> transforms) {
        putDisplayTransform(display, "thirdperson_righthand", ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, transforms);
        putDisplayTransform(display, "thirdperson_lefthand", ItemDisplayContext.THIRD_PERSON_LEFT_HAND, transforms);
        putDisplayTransform(display, "firstperson_righthand", ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, transforms);
        putDisplayTransform(display, "firstperson_lefthand", ItemDisplayContext.FIRST_PERSON_LEFT_HAND, transforms);
        putDisplayTransform(display, "ground", ItemDisplayContext.GROUND, transforms);
        putDisplayTransform(display, "gui", ItemDisplayContext.GUI, transforms);
        putDisplayTransform(display, "fixed", ItemDisplayContext.FIXED, transforms);
        putDisplayTransform(display, "head", ItemDisplayContext.HEAD, transforms);
    }

    /**
     * Missing fields default to no rotation, no translation, unit scale and zero pivots;
     * translation is then replaced for most contexts by normalizeDisplayTransform.
     */
    private static void putDisplayTransform(
            JsonObject display,
            String key,
            ItemDisplayContext context,
            Map<ItemDisplayContext, DisplayTransform> transforms) {
        if (!display.has(key)) {
            return;
        }
        JsonObject transformJson = display.getAsJsonObject(key);
        DisplayTransform transform = new DisplayTransform();
        transform.rotation = transformJson.has("rotation")
                ? readArray(transformJson.getAsJsonArray("rotation"))
                : new float[] {0, 0, 0};
        transform.translation = transformJson.has("translation")
                ? readArray(transformJson.getAsJsonArray("translation"))
                : new float[] {0, 0, 0};
        transform.scale = transformJson.has("scale")
                ? readArray(transformJson.getAsJsonArray("scale"))
                : new float[] {1, 1, 1};
        transform.rotationPivot = transformJson.has("rotation_pivot")
                ? readArray(transformJson.getAsJsonArray("rotation_pivot"))
                : new float[] {0, 0, 0};
        transform.scalePivot = transformJson.has("scale_pivot")
                ? readArray(transformJson.getAsJsonArray("scale_pivot"))
                : new float[] {0, 0, 0};
        // Normalised before storing, so the JSON translation never reaches rendering for the
        // contexts that normalization resets.
        normalizeDisplayTransform(context, transform);
        transforms.put(context, transform);
    }

    // Fixed per-context offsets applied after the model's own display transform.
    private static void applyBakedDisplayOffset(PoseStack poseStack, ItemDisplayContext context) {
        // Offsets are in pixels, e.g. the right-hand third-person translation (17.75, 14.5, 16)
        // becomes (1.109375, 0.90625, 1.0) blocks. HEAD and any other unlisted context yield null.
        DisplayTransform bakedTransform = switch (context) {
            case THIRD_PERSON_RIGHT_HAND -> bakedTransform(
                    new float[] {17.75F, 14.5F, 16.0F}, new float[] {0, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            case THIRD_PERSON_LEFT_HAND -> bakedTransform(
                    new float[] {18.0F, 14.25F, 17.0F}, new float[] {0, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            case FIRST_PERSON_RIGHT_HAND -> bakedTransform(
                    new float[] {29.0F, 9.25F, -0.25F}, new float[] {0, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            case FIRST_PERSON_LEFT_HAND -> bakedTransform(
                    new float[] {4.25F, 9.25F, 0.0F}, new float[] {0, 7.5F, 2.5F}, new float[] {1.0F, 1.0F, 1.0F});
            case GROUND -> bakedTransform(
                    new float[] {17.25F, 11.75F, 24.25F}, new float[] {22.5F, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            case GUI -> bakedTransform(
                    new float[] {1.25F, 4.0F, 24.0F}, new float[] {0, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            case FIXED -> bakedTransform(
                    new float[] {17.25F, 20.0F, 18.75F}, new float[] {0, 0, 0}, new float[] {1.0F, 1.0F, 1.0F});
            default -> null;
        };
        // No offset exists for this context, so the pose is left as the display transform set it.
        if (bakedTransform == null) {
            return;
        }

        // Applied as translate, rotations in index order 2, 1, 0, then scale, with no pivots.
        poseStack.m_252880_(
                bakedTransform.translation[0] / 16.0F,
                bakedTransform.translation[1] / 16.0F,
                bakedTransform.translation[2] / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(bakedTransform.rotation[2]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(bakedTransform.rotation[1]));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(bakedTransform.rotation[0]));
        poseStack.m_85841_(bakedTransform.scale[0], bakedTransform.scale[1], bakedTransform.scale[2]);
    }

    /**
     * Stores the given arrays directly; pivot fields keep their zero defaults.
     */
    private static DisplayTransform bakedTransform(float[] translation, float[] rotation, float[] scale) {
        DisplayTransform transform = new DisplayTransform();
        transform.translation = translation;
        transform.rotation = rotation;
        transform.scale = scale;
        return transform;
    }

    /**
     * Discards the JSON translation for hand, GUI and FIXED contexts and sets GROUND to one pixel
     * up, leaving placement in those contexts to the baked offsets; HEAD keeps its JSON
     * translation.
     */
    private static void normalizeDisplayTransform(ItemDisplayContext context, DisplayTransform transform) {
        switch (context) {
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> transform.translation = new float[] {0, 0, 0};
            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND -> transform.translation = new float[] {0, 0, 0};
            case GUI -> transform.translation = new float[] {0, 0, 0};
            case GROUND -> transform.translation = new float[] {0, 1.0F, 0};
            case FIXED -> transform.translation = new float[] {0, 0, 0};
            default -> {
            }
        }
    }

    /**
     * The center is the midpoint of the box around every cube's origin and origin plus size, in
     * block units, ignoring pivots, rotations and inflate. With no cubes at all it stays at the
     * origin; a lone cube spanning x -0.375 to -0.125 gives center x -0.25.
     */
    private static void computeModelCenter(ModelData model) {
        Bounds bounds = new Bounds();
        for (Bone root : model.roots) {
            accumulateBounds(root, bounds);
        }
        if (!bounds.initialized) {
            model.center = new float[] {0, 0, 0};
            return;
        }
        model.center = new float[] {
                (bounds.minX + bounds.maxX) * 0.5F,
                (bounds.minY + bounds.maxY) * 0.5F,
                (bounds.minZ + bounds.maxZ) * 0.5F
        };
    }

    /**
     * Each cube adds two opposite corners; children are visited recursively, so nested bones count
     * too.
     */
    private static void accumulateBounds(Bone bone, Bounds bounds) {
        for (Cube cube : bone.cubes) {
            bounds.include(cube.origin[0], cube.origin[1], cube.origin[2]);
            bounds.include(cube.origin[0] + cube.size[0], cube.origin[1] + cube.size[1], cube.origin[2] + cube.size[2]);
        }
        for (Bone child : bone.children) {
            accumulateBounds(child, bounds);
        }
    }

    /**
     * Holds the bone roots, display transforms keyed by context and the center in blocks that
     * every render subtracts.
     */
    private static final class ModelData {
        private final List<Bone> roots = new ArrayList<>();
        private final Map<ItemDisplayContext, DisplayTransform> displayTransforms = new HashMap<>();
        private float[] center = new float[] {0, 0, 0};
    }

    /**
     * Pivot and rotation hold mirrored values, with the pivot still in pixels; children are filled
     * during linking in getModel.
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
     * Origin and size are in blocks while pivot stays in pixels; the six vertex arrays are filled
     * by buildVertices.
     */
    private static final class Cube {
        private float[] origin;
        private float[] size;
        private float[] pivot;
        private float[] rotation;
        private float inflate;
        private Map<String, Face> faces;
        private boolean colorCoreAnimatedCenter;
        private Vertex[] west;
        private Vertex[] east;
        private Vertex[] north;
        private Vertex[] south;
        private Vertex[] up;
        private Vertex[] down;
    }

    /**
     * UV rectangle already divided by TEXTURE_SIZE.
     */
    private static final class Face {
        private float u0;
        private float v0;
        private float uSize;
        private float vSize;
    }

    /**
     * Position in block units before any pose transform.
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

    /**
     * Translation and pivots are in pixels and scale is a plain factor; the defaults leave the
     * pose unchanged, which makes IDENTITY a no-op.
     */
    private static final class DisplayTransform {
        private static final DisplayTransform IDENTITY = new DisplayTransform();
        private float[] rotation = new float[] {0, 0, 0};
        private float[] translation = new float[] {0, 0, 0};
        private float[] scale = new float[] {1, 1, 1};
        private float[] rotationPivot = new float[] {0, 0, 0};
        private float[] scalePivot = new float[] {0, 0, 0};
    }

    /**
     * Until the first point arrives there is no valid extent, so initialized tells
     * computeModelCenter whether any cube was seen.
     */
    private static final class Bounds {
        private boolean initialized;
        private float minX;
        private float minY;
        private float minZ;
        private float maxX;
        private float maxY;
        private float maxZ;

        private void include(float x, float y, float z) {
            // The first point sets both min and max, so no infinity placeholders are needed.
            if (!initialized) {
                initialized = true;
                minX = maxX = x;
                minY = maxY = y;
                minZ = maxZ = z;
                return;
            }
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);
        }
    }
}
