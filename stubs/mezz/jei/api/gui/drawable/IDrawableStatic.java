// Stand-in for mezz.jei.api.gui.drawable.IDrawableStatic: a drawable that looks the same every frame.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
