// Stand-in for mezz.jei.api.recipe.RecipeIngredientRole: only what Atomix calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
}
