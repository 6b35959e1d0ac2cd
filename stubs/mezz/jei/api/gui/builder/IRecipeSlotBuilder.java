// Stand-in for mezz.jei.api.gui.builder.IRecipeSlotBuilder: fills one slot of a recipe layout.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    /** One more stack the slot shows, count included. */
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
