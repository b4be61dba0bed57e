/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.component;

/** Which parts of a tooltip are hidden; the default hides none. */
public class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
