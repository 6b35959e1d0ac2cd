// Stand-in for net.minecraft.world.level.BlockAndTintGetter: only what Atomix uses.
package net.minecraft.world.level;

// A block getter that renderers read (colours and light are not modelled).
public interface BlockAndTintGetter extends BlockGetter {
}
