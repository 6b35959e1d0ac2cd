/*
 * Lays out one atomizer recipe in a 120 by 38 JEI panel. setRecipe places an input slot at the
 * left and an output slot at the right. draw then paints slot frames under those positions, plus a
 * title and an arrow between them. The blank background, the slot frame and the machine-item icon
 * are built once in the constructor from JEI's gui helper and reused for every recipe drawn.
 */
package hu.renvetra.compat.jei;

import hu.renvetra.recipe.AtomizerRecipe;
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

public final class AtomizerRecipeCategory implements IRecipeCategory<AtomizerRecipe> {
    private static final int WIDTH = 120;
    private static final int HEIGHT = 38;

    private final IDrawableStatic background;
    private final IDrawableStatic slot;
    private final IDrawable icon;

    public AtomizerRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.slot = guiHelper.getSlotDrawable();
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.ATOMIZER.get()));
    }

    @Override
    public RecipeType<AtomizerRecipe> getRecipeType() {
        return AtomixJeiPlugin.ATOMIZING;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.atomix.atomizing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, AtomizerRecipe recipe, IFocusGroup focuses) {
        // Item positions are relative to the blank background; the input at x 8 and the output at
        // x 94 leave the middle free for the arrow painted in draw.
        builder.addSlot(RecipeIngredientRole.INPUT, 8, 10)
                .addItemStack(recipe.input().get());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 94, 10)
                .addItemStack(recipe.output().get());
    }

    @Override
    public void draw(AtomizerRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics,
                     double mouseX, double mouseY) {
        // Each frame is drawn one pixel up and left of its slot from setRecipe, so 8,10 becomes
        // 7,9. Moving a slot means moving its frame too, or they drift apart.
        slot.draw(guiGraphics, 7, 9);
        slot.draw(guiGraphics, 93, 9);
        // The colour is given as ARGB: full alpha and a very dark gray.
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "Atomizer", 38, 4, 0xFF111111, false);
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, ">", 57, 20, 0xFF111111, false);
    }
}
