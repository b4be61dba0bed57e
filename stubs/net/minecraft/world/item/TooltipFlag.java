/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

/** Whether a tooltip shows the advanced lines. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
