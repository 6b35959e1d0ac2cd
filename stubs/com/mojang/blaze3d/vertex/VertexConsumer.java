// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: only what Atomix uses.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

// Receives vertices one attribute at a time; endVertex finishes the current vertex.
public interface VertexConsumer {
    // Plain: starts a vertex at an already transformed position.
    VertexConsumer vertex(double x, double y, double z);

    // Plain: sets the normal of the current vertex.
    VertexConsumer normal(float x, float y, float z);

    // color as 0..255 components
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    // uv (texture coordinates)
    VertexConsumer m_7421_(float u, float v);

    // overlayCoords (packed overlay)
    VertexConsumer m_86008_(int packedOverlay);

    // uv2 (packed light)
    VertexConsumer m_85969_(int packedLight);

    // endVertex
    void m_5752_();

    // vertex through a pose matrix
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f position = pose.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(position.x(), position.y(), position.z());
    }

    // normal through a normal matrix, normalised
    default VertexConsumer m_252939_(Matrix3f normalMatrix, float x, float y, float z) {
        Vector3f normal = normalMatrix.transform(new Vector3f(x, y, z));
        if (normal.lengthSquared() > 0.0F) {
            normal.normalize();
        }
        return normal(normal.x(), normal.y(), normal.z());
    }
}
