// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat: only what Atomix calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
}
