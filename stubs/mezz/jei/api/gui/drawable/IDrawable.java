// Stand-in for mezz.jei.api.gui.drawable.IDrawable: only what Atomix calls.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
