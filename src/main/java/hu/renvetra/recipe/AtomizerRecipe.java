/*
 * Describes one atomizer conversion. Suppliers build fresh input and output stacks, and tier
 * selects the processing time from AtomixConfig.
 */
package hu.renvetra.recipe;

import hu.renvetra.config.AtomixConfig;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public record AtomizerRecipe(
        String id,
        Supplier<ItemStack> input,
        Supplier<ItemStack> output,
        int tier) {
    public int processTimeTicks() {
        return AtomixConfig.atomizerTierProcessTicks(tier);
    }
}
