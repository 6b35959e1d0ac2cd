// Stand-in for mezz.jei.api.gui.builder.IRecipeLayoutBuilder: adds a recipe's slots.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** A slot whose item sits at x, y of the recipe area. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
