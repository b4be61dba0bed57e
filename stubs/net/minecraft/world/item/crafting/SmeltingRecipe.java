/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(CommonInfo commonInfo, CookingBookInfo bookInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        super(commonInfo, bookInfo, input, result, experience, cookingTime);
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() { return RecipeType.SMELTING; }

    /**
     * Fixed to furnace food in this stub; the game picks the category from the recipe's book
     * category.
     */
    @Override
    public RecipeBookCategory recipeBookCategory() { return RecipeBookCategories.FURNACE_FOOD; }

    @Override
    protected Item furnaceIcon() { return Items.FURNACE; }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }
}
