// Stand-in for mezz.jei.api.gui.ingredient.IRecipeSlotsView: a laid-out recipe's slots; Atomix reads none of it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
