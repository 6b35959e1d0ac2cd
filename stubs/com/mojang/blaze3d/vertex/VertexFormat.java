// Stand-in for com.mojang.blaze3d.vertex.VertexFormat: only what Atomix calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
}
