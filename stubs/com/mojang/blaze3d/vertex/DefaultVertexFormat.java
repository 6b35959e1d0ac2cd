// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat: only what Atomix uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    // NEW_ENTITY: position, colour, uv, overlay, light, normal
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
}
