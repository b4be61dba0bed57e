/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/** A recipe with the id it was loaded under. */
public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
}
