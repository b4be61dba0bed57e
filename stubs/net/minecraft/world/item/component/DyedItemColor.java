/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.component;

/** The RGB colour an item is dyed. */
public record DyedItemColor(int rgb) {
}
