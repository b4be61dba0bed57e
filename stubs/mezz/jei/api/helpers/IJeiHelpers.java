/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
