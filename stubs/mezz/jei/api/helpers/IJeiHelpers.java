// Stand-in for mezz.jei.api.helpers.IJeiHelpers: where a plugin gets its GUI helper.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
