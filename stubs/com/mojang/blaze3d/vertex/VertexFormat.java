// Stand-in for com.mojang.blaze3d.vertex.VertexFormat: only what Atomix uses.
package com.mojang.blaze3d.vertex;

// The attributes of each vertex. Buffers here keep every attribute, so a format only has its name.
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    // How vertices join into primitives.
    public enum Mode {
        LINES,
        QUADS
    }
}
