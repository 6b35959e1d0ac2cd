// Stand-in for net.minecraft.client.renderer.LevelRenderer: only what Atomix calls.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
