/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * A furnace-like block's slots (input, fuel, result) and its two steps: whether the recipe's result
 * fits the result slot, and moving one input into it.
 */
public abstract class AbstractFurnaceBlockEntity {
    private AbstractFurnaceBlockEntity() {
    }

    private static boolean canBurn(RegistryAccess access, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int maximum) {
        if (items.get(0).isEmpty() || recipe == null) return false;
        ItemStack result = recipe.value().getResultItem(access);
        ItemStack current = items.get(2);
        return !result.isEmpty() && (current.isEmpty() || ItemStack.isSameItemSameComponents(current, result)
                && current.getCount() + result.getCount() <= Math.min(maximum, current.getMaxStackSize()));
    }

    private static boolean burn(RegistryAccess access, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int maximum) {
        if (!canBurn(access, recipe, items, maximum)) return false;
        ItemStack result = recipe.value().getResultItem(access);
        if (items.get(2).isEmpty()) items.set(2, result.copy());
        else items.get(2).grow(result.getCount());
        items.get(0).shrink(1);
        return true;
    }
}
