// Stand-in for mezz.jei.api.recipe.IFocusGroup: the ingredients a player looked up; Atomix reads none of it.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
