// Stand-in for mezz.jei.api.helpers.IGuiHelper: the drawables Atomix's categories ask for.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** Draws nothing; it only gives the area its size. */
    IDrawableStatic createBlankDrawable(int width, int height);

    /** The 18x18 slot frame. */
    IDrawableStatic getSlotDrawable();

    /** Draws the stack as an item, 16x16. */
    IDrawable createDrawableItemStack(ItemStack stack);
}
