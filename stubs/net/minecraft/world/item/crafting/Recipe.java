/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

/** A way to turn an input into a stack. */
public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    ItemStack assemble(T input);

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    RecipeType<? extends Recipe<T>> getType();

    PlacementInfo placementInfo();

    RecipeBookCategory recipeBookCategory();

    /** The plain result, as a furnace asks for it; none unless the recipe has a fixed one. */
    default ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    default List<RecipeDisplay> display() { return List.of(); }
    default boolean isSpecial() { return false; }
    default boolean showNotification() { return true; }

    /** What stays in each slot after crafting: by default nothing. */
    default NonNullList<ItemStack> getRemainingItems(T input) {
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }

    record CommonInfo(boolean showNotification) {
    }
}
