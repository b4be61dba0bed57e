/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api.gui.drawable;

/** Something JEI can draw, such as a category icon. */
public interface IDrawable {
}
