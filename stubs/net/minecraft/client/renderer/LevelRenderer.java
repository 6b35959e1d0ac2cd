// Stand-in for net.minecraft.client.renderer.LevelRenderer: only what Atomix uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer {
    // renderLineBox(pose, consumer, box, red, green, blue, alpha, cornerRed, cornerGreen, cornerBlue):
    // the twelve edges of the box as lines, two vertices each, with the edge's direction as normal.
    // The three edges leaving the minimum corner take the second colour, the others the first.
    public static void m_109621_(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha,
                                 float cornerRed, float cornerGreen, float cornerBlue) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        float x0 = (float) minX;
        float y0 = (float) minY;
        float z0 = (float) minZ;
        float x1 = (float) maxX;
        float y1 = (float) maxY;
        float z1 = (float) maxZ;
        line(consumer, pose, normal, x0, y0, z0, x1, y0, z0, cornerRed, cornerGreen, cornerBlue, alpha);
        line(consumer, pose, normal, x0, y0, z0, x0, y1, z0, cornerRed, cornerGreen, cornerBlue, alpha);
        line(consumer, pose, normal, x0, y0, z0, x0, y0, z1, cornerRed, cornerGreen, cornerBlue, alpha);
        line(consumer, pose, normal, x1, y0, z0, x1, y1, z0, red, green, blue, alpha);
        line(consumer, pose, normal, x1, y1, z0, x0, y1, z0, red, green, blue, alpha);
        line(consumer, pose, normal, x0, y1, z0, x0, y1, z1, red, green, blue, alpha);
        line(consumer, pose, normal, x0, y1, z1, x0, y0, z1, red, green, blue, alpha);
        line(consumer, pose, normal, x0, y0, z1, x1, y0, z1, red, green, blue, alpha);
        line(consumer, pose, normal, x1, y0, z1, x1, y0, z0, red, green, blue, alpha);
        line(consumer, pose, normal, x0, y1, z1, x1, y1, z1, red, green, blue, alpha);
        line(consumer, pose, normal, x1, y0, z1, x1, y1, z1, red, green, blue, alpha);
        line(consumer, pose, normal, x1, y1, z0, x1, y1, z1, red, green, blue, alpha);
    }

    private static void line(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float ax, float ay, float az,
                             float bx, float by, float bz, float red, float green, float blue, float alpha) {
        // The normal here is the raw edge vector, as long as the box side, unlike Minecraft, which
        // passes unit axis normals for each edge.
        float nx = bx - ax;
        float ny = by - ay;
        float nz = bz - az;
        int r = Math.round(red * 255.0F);
        int g = Math.round(green * 255.0F);
        int b = Math.round(blue * 255.0F);
        int a = Math.round(alpha * 255.0F);
        consumer.m_252986_(pose, ax, ay, az).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
        consumer.m_252986_(pose, bx, by, bz).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
    }
}
