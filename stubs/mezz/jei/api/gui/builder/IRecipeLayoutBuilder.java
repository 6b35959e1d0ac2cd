// Stand-in for mezz.jei.api.gui.builder.IRecipeLayoutBuilder: only what Atomix calls.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
