/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public interface IRecipeRegistration {
    <T> void addRecipes(IRecipeType<T> type, List<T> recipes);

    void addIngredientInfo(ItemLike item, Component... lines);
}
