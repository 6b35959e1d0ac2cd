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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a Bedrock geo.json model (the first geometry of the file) bone by bone, with one texture.
 * The block entity renderers place the pose at the block's bottom centre before calling it, so
 * model pixel (0, 0, 0) lands there and 16 pixels make a block.
 *
 * Cubes need origin, size and the per-face uv object ("north": {"uv": [u, v], "uv_size": [w, h]},
 * ...); pivot, rotation and inflate are optional. A face may name its texture with "texture" (a
 * number or "#n", 0 when absent), which the textureIndex filter picks from.
 */
public class GenericGeoBlockRenderer {

    /**
     * Parsed models shared by every renderer, keyed by model location. The same file is read once
     * even when several renderers use it with different textures.
     */
    private static final Map<ResourceLocation, ModelData> MODELS = new HashMap<>();
    /**
     * Locations whose load failed. They are logged once and not read again, so a missing model does
     * not log an error every frame; such a renderer draws nothing.
     */
    private static final List<ResourceLocation> FAILED = new ArrayList<>();

    private final ResourceLocation modelLocation;
    private final ResourceLocation textureLocation;

    public GenericGeoBlockRenderer(ResourceLocation modelLocation, ResourceLocation textureLocation) {
        this.modelLocation = modelLocation;
        this.textureLocation = textureLocation;
    }

    public ResourceLocation getTextureLocation() {
        return textureLocation;
    }

    /**
     * Every bone, untinted.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(poseStack, buffer, packedLight, packedOverlay, boneName -> true, 255, 255, 255, 255);
    }

    /**
     * Only the cubes of bones whose name passes the filter, tinted by the 0..255 colour. A bone that
     * fails the filter still passes its transform to its children, which are tested on their own.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                       Predicate<String> boneFilter, int red, int green, int blue, int alpha) {
        render(poseStack, buffer, packedLight, packedOverlay, boneFilter, red, green, blue, alpha, null);
    }

    /**
     * As above, and with a non-null textureIndex only the faces using that texture.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                       Predicate<String> boneFilter, int red, int green, int blue, int alpha, Integer textureIndex) {
        draw(poseStack, buffer, packedLight, packedOverlay, boneFilter, new int[] {red, green, blue, alpha},
                textureIndex, null);
    }

    /**
     * As render, with the face UVs moved into the sprite's part of its atlas, for passes drawn with
     * an atlas render type instead of this renderer's own texture.
     */
    public void renderAtlas(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                            Predicate<String> boneFilter, int red, int green, int blue, int alpha,
                            Integer textureIndex, TextureAtlasSprite sprite) {
        draw(poseStack, buffer, packedLight, packedOverlay, boneFilter, new int[] {red, green, blue, alpha},
                textureIndex, sprite);
    }

    private void draw(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                      Predicate<String> boneFilter, int[] color, Integer textureIndex, TextureAtlasSprite sprite) {
        ModelData model = getModel(modelLocation);
        if (model == null) {
            return;
        }
        for (Bone root : model.roots) {
            renderBone(root, poseStack, buffer, packedLight, packedOverlay, boneFilter, color, textureIndex, sprite);
        }
    }

    private static void renderBone(Bone bone, PoseStack poseStack, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, Predicate<String> boneFilter, int[] color,
                                   Integer textureIndex, TextureAtlasSprite sprite) {
        poseStack.m_85836_();
        applyTransform(poseStack, bone.pivot, bone.rotation);
        if (boneFilter.test(bone.name)) {
            for (Cube cube : bone.cubes) {
                renderCube(cube, poseStack, buffer, packedLight, packedOverlay, color, textureIndex, sprite);
            }
        }
        for (Bone child : bone.children) {
            renderBone(child, poseStack, buffer, packedLight, packedOverlay, boneFilter, color, textureIndex, sprite);
        }
        poseStack.m_85849_();
    }

    private static void renderCube(Cube cube, PoseStack poseStack, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, int[] color, Integer textureIndex, TextureAtlasSprite sprite) {
        poseStack.m_85836_();
        applyTransform(poseStack, cube.pivot, cube.rotation);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        for (Map.Entry<String, Face> entry : cube.faces.entrySet()) {
            Face face = entry.getValue();
            FaceDirection direction = FaceDirection.byName(entry.getKey());
            // Unknown face names are skipped, and so are faces of another texture when one is asked
            // for.
            if (direction == null || (textureIndex != null && face.texture != textureIndex)) {
                continue;
            }
            float u0 = face.u0;
            float v0 = face.v0;
            float u1 = face.u0 + face.uSize;
            float v1 = face.v0 + face.vSize;
            if (sprite != null) {
                // 0..1 of the model texture becomes the sprite's own range of the atlas.
                float spriteWidth = sprite.m_118410_() - sprite.m_118409_();
                float spriteHeight = sprite.m_118412_() - sprite.m_118411_();
                u0 = sprite.m_118409_() + u0 * spriteWidth;
                u1 = sprite.m_118409_() + u1 * spriteWidth;
                v0 = sprite.m_118411_() + v0 * spriteHeight;
                v1 = sprite.m_118411_() + v1 * spriteHeight;
            }
            float[][] corners = direction.corners(cube.min, cube.max);
            // Corners run top-left, bottom-left, bottom-right, top-right as seen from outside.
            float[][] uvs = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
            for (int i = 0; i < 4; i++) {
                buffer.m_252986_(pose, corners[i][0], corners[i][1], corners[i][2])
                        .m_6122_(color[0], color[1], color[2], color[3])
                        .m_7421_(uvs[i][0], uvs[i][1])
                        .m_86008_(packedOverlay)
                        .m_85969_(packedLight)
                        .m_252939_(normal, direction.normalX, direction.normalY, direction.normalZ)
                        .m_5752_();
            }
        }
        poseStack.m_85849_();
    }

    /**
     * Same pivot scheme as AtomizerRenderer: the rotations (index 2, then 1, then 0) turn about the
     * pivot, which is in model pixels.
     */
    private static void applyTransform(PoseStack poseStack, float[] pivot, float[] rotation) {
        poseStack.m_252880_(pivot[0] / 16.0F, pivot[1] / 16.0F, pivot[2] / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation[2]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation[1]));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation[0]));
        poseStack.m_252880_(-pivot[0] / 16.0F, -pivot[1] / 16.0F, -pivot[2] / 16.0F);
    }

    private static ModelData getModel(ResourceLocation location) {
        ModelData cached = MODELS.get(location);
        if (cached != null || FAILED.contains(location)) {
            return cached;
        }
        try {
            Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(location);
            try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                ModelData model = parse(JsonParser.parseReader(reader).getAsJsonObject());
                MODELS.put(location, model);
                return model;
            }
        } catch (IOException | RuntimeException exception) {
            FAILED.add(location);
            AtomixMod.LOGGER.error("Failed to load geo model {}", location, exception);
            return null;
        }
    }

    private static ModelData parse(JsonObject root) {
        JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.has("description") ? geometry.getAsJsonObject("description") : new JsonObject();
        // Face UVs are pixels of a texture this size; Bedrock's default is 16 x 16.
        float textureWidth = description.has("texture_width") ? description.get("texture_width").getAsFloat() : 16.0F;
        float textureHeight = description.has("texture_height") ? description.get("texture_height").getAsFloat() : 16.0F;

        ModelData model = new ModelData();
        Map<String, Bone> bones = new LinkedHashMap<>();
        List<Bone> orderedBones = new ArrayList<>();
        for (JsonElement boneElement : geometry.getAsJsonArray("bones")) {
            JsonObject boneJson = boneElement.getAsJsonObject();
            Bone bone = new Bone();
            bone.name = boneJson.get("name").getAsString();
            bone.parentName = boneJson.has("parent") ? boneJson.get("parent").getAsString() : null;
            bone.pivot = mirrorPivot(readVec3(boneJson, "pivot"));
            bone.rotation = mirrorRotation(readVec3(boneJson, "rotation"));
            if (boneJson.has("cubes")) {
                for (JsonElement cubeElement : boneJson.getAsJsonArray("cubes")) {
                    bone.cubes.add(readCube(cubeElement.getAsJsonObject(), textureWidth, textureHeight));
                }
            }
            bones.put(bone.name, bone);
            orderedBones.add(bone);
        }
        // Parents are looked up once every bone is known; a bone with an unknown parent is a root.
        for (Bone bone : orderedBones) {
            Bone parent = bone.parentName != null ? bones.get(bone.parentName) : null;
            if (parent != null && parent != bone) {
                parent.children.add(bone);
            } else {
                model.roots.add(bone);
            }
        }
        return model;
    }

    private static Cube readCube(JsonObject cubeJson, float textureWidth, float textureHeight) {
        float[] origin = readArray(cubeJson.getAsJsonArray("origin"));
        float[] size = readArray(cubeJson.getAsJsonArray("size"));
        float inflate = cubeJson.has("inflate") ? cubeJson.get("inflate").getAsFloat() : 0.0F;
        Cube cube = new Cube();
        // The file's X axis is mirrored, so the cube's far X edge becomes its new minimum.
        cube.min = new float[] {(-(origin[0] + size[0]) - inflate) / 16.0F, (origin[1] - inflate) / 16.0F,
                (origin[2] - inflate) / 16.0F};
        cube.max = new float[] {(-origin[0] + inflate) / 16.0F, (origin[1] + size[1] + inflate) / 16.0F,
                (origin[2] + size[2] + inflate) / 16.0F};
        cube.pivot = mirrorPivot(readVec3(cubeJson, "pivot"));
        cube.rotation = mirrorRotation(readVec3(cubeJson, "rotation"));
        JsonObject uvJson = cubeJson.getAsJsonObject("uv");
        for (Map.Entry<String, JsonElement> entry : uvJson.entrySet()) {
            JsonObject faceJson = entry.getValue().getAsJsonObject();
            float[] uv = readArray(faceJson.getAsJsonArray("uv"));
            float[] uvSize = readArray(faceJson.getAsJsonArray("uv_size"));
            Face face = new Face();
            face.u0 = uv[0] / textureWidth;
            face.v0 = uv[1] / textureHeight;
            face.uSize = uvSize[0] / textureWidth;
            face.vSize = uvSize[1] / textureHeight;
            face.texture = faceJson.has("texture") ? readTextureIndex(faceJson.get("texture")) : 0;
            cube.faces.put(entry.getKey(), face);
        }
        return cube;
    }

    /**
     * Accepts 1 and "#1" alike.
     */
    private static int readTextureIndex(JsonElement element) {
        String text = element.getAsString();
        return Integer.parseInt(text.startsWith("#") ? text.substring(1) : text);
    }

    private static float[] mirrorPivot(float[] pivot) {
        return new float[] {-pivot[0], pivot[1], pivot[2]};
    }

    private static float[] mirrorRotation(float[] rotation) {
        return new float[] {-rotation[0], -rotation[1], rotation[2]};
    }

    private static float[] readVec3(JsonObject json, String key) {
        return json.has(key) ? readArray(json.getAsJsonArray(key)) : new float[] {0.0F, 0.0F, 0.0F};
    }

    private static float[] readArray(JsonArray array) {
        float[] result = new float[array.size()];
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.get(i).getAsFloat();
        }
        return result;
    }

    /**
     * The six faces with their outward normals. corners gives the four corners of the face of the
     * box min..max, top-left first and counter-clockwise as seen from outside.
     */
    private enum FaceDirection {
        NORTH("north", 0, 0, -1),
        SOUTH("south", 0, 0, 1),
        WEST("west", -1, 0, 0),
        EAST("east", 1, 0, 0),
        UP("up", 0, 1, 0),
        DOWN("down", 0, -1, 0);

        private final String name;
        private final float normalX;
        private final float normalY;
        private final float normalZ;

        FaceDirection(String name, float normalX, float normalY, float normalZ) {
            this.name = name;
            this.normalX = normalX;
            this.normalY = normalY;
            this.normalZ = normalZ;
        }

        private static FaceDirection byName(String name) {
            for (FaceDirection direction : values()) {
                if (direction.name.equals(name)) {
                    return direction;
                }
            }
            return null;
        }

        private float[][] corners(float[] min, float[] max) {
            float x0 = min[0];
            float y0 = min[1];
            float z0 = min[2];
            float x1 = max[0];
            float y1 = max[1];
            float z1 = max[2];
            return switch (this) {
                case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
                case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
                case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
                case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
                case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
                case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            };
        }
    }

    private static final class ModelData {
        private final List<Bone> roots = new ArrayList<>();
    }

    private static final class Bone {
        private String name;
        private String parentName;
        private float[] pivot;
        private float[] rotation;
        private final List<Cube> cubes = new ArrayList<>();
        private final List<Bone> children = new ArrayList<>();
    }

    private static final class Cube {
        private float[] min;
        private float[] max;
        private float[] pivot;
        private float[] rotation;
        private final Map<String, Face> faces = new LinkedHashMap<>();
    }

    private static final class Face {
        private float u0;
        private float v0;
        private float uSize;
        private float vSize;
        private int texture;
    }
}
