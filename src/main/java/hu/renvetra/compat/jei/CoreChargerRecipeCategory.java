/*
 * Lays out one core-charger recipe in a 150 by 72 JEI panel. The top row holds the base core and a
 * stack of core fragments, a second row holds one slot per extra ingredient, and the result sits
 * at the right. setRecipe and draw walk the same recipe.ingredients() list with the same 24-pixel
 * spacing, so the frames painted in draw line up under the slots added in setRecipe.
 */
package hu.renvetra.compat.jei;

import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CoreChargerRecipeCategory implements IRecipeCategory<CoreChargerRecipe> {
    private static final int WIDTH = 150;
    private static final int HEIGHT = 72;

    private final IDrawableStatic background;
    private final IDrawableStatic slot;
    private final IDrawable icon;

    public CoreChargerRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.slot = guiHelper.getSlotDrawable();
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.CORE_CHARGER.get()));
    }

    @Override
    public RecipeType<CoreChargerRecipe> getRecipeType() {
        return AtomixJeiPlugin.CORE_CHARGING;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.atomix.core_charging");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public @Nullable IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CoreChargerRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 4, 8)
                .addItemStack(new ItemStack(recipe.baseCore().get()));
        // The fragment cost becomes the stack count, so the slot shows how many fragments the
        // recipe takes.
        builder.addSlot(RecipeIngredientRole.INPUT, 28, 8)
                .addItemStack(new ItemStack(ModItems.CORE_FRAGMENT.get(), recipe.fragmentCost()));

        int index = 0;
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            ItemStack displayStack = ingredient.displayStack();
            // The ingredient's cost is passed to m_41764_ on the stack from displayStack() before
            // that stack goes into its slot.
            displayStack.m_41764_(ingredient.cost());
            // Ingredient slots step 24 pixels to the right from x 4 on row y 40, so the third
            // ingredient (index 2) lands at x 52.
            builder.addSlot(RecipeIngredientRole.INPUT, 4 + index * 24, 40)
                    .addItemStack(displayStack);
            index++;
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, 126, 24)
                .addItemStack(recipe.result().get());
    }

    @Override
    public void draw(CoreChargerRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics,
                     double mouseX, double mouseY) {
        slot.draw(guiGraphics, 3, 7);
        slot.draw(guiGraphics, 27, 7);
        // This loop must keep the same count and spacing as the loop in setRecipe. Frames sit one
        // pixel up and left of each slot, so index 2 is framed at 51,39.
        for (int i = 0; i < recipe.ingredients().size(); i++) {
            slot.draw(guiGraphics, 3 + i * 24, 39);
        }
        slot.draw(guiGraphics, 125, 23);
        // The plus sits between the base-core slot at x 4 and the fragment slot at x 28. The
        // equals sign sits just left of the result slot at x 126.
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "+", 20, 13, 0xFF111111, false);
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "=", 111, 29, 0xFF111111, false);
    }
}
