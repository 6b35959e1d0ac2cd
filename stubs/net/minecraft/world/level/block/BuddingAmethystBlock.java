// Stand-in for net.minecraft.world.level.block.BuddingAmethystBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Budding amethyst: the block buds grow from; drops nothing when broken. */
public class BuddingAmethystBlock extends Block {
    public BuddingAmethystBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
