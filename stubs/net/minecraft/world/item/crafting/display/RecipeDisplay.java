/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting.display;

/** How a recipe is shown in the recipe book. */
public interface RecipeDisplay {
    SlotDisplay result();
}
