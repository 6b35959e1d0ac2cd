// Stand-in for net.minecraft.world.level.block.BonemealableBlock: only what Atomix uses.
package net.minecraft.world.level.block;

/** Marks blocks that bone meal grows (crops, saplings, berry bushes ...). Atomix only tests for it. */
public interface BonemealableBlock {
}
