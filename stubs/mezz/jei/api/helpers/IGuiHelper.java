// Stand-in for mezz.jei.api.helpers.IGuiHelper: only what Atomix calls.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
