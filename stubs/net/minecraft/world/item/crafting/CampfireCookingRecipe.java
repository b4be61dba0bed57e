/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public CampfireCookingRecipe(CommonInfo commonInfo, CookingBookInfo bookInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        super(commonInfo, bookInfo, input, result, experience, cookingTime);
    }

    @Override
    public RecipeType<CampfireCookingRecipe> getType() { return RecipeType.CAMPFIRE_COOKING; }

    @Override
    public RecipeBookCategory recipeBookCategory() { return RecipeBookCategories.CAMPFIRE; }

    @Override
    protected Item furnaceIcon() { return Items.CAMPFIRE; }

    @Override
    public RecipeSerializer<CampfireCookingRecipe> getSerializer() { return RecipeSerializer.CAMPFIRE_COOKING_RECIPE; }
}
