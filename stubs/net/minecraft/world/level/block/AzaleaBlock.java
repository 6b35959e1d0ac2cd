// Stand-in for net.minecraft.world.level.block.AzaleaBlock: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Azalea and flowering azalea: bushes that bone meal grows into an azalea tree; in minecraft:saplings. */
public class AzaleaBlock extends BushBlock implements BonemealableBlock {
    public AzaleaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
