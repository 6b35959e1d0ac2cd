// Stand-in for mezz.jei.api.recipe.RecipeType: only what Atomix calls.
package mezz.jei.api.recipe;

public class RecipeType<T> {
}
