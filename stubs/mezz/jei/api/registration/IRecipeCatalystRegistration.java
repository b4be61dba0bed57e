/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api.registration;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    void addCraftingStation(IRecipeType<?> type, ItemStack... stations);
}
