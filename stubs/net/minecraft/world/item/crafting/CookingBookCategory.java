/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC
}
