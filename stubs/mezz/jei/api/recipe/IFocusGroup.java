// Stand-in for mezz.jei.api.recipe.IFocusGroup: only what Atomix calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
