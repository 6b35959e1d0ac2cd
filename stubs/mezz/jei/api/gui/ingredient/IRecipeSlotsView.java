// Stand-in for mezz.jei.api.gui.ingredient.IRecipeSlotsView: only what Atomix calls.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
