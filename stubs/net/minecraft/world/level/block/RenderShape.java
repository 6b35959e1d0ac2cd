// Stand-in for net.minecraft.world.level.block.RenderShape: only what Atomix uses.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
