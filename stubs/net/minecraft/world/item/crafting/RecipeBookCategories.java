/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory() { };
    public static final RecipeBookCategory FURNACE_FOOD = new RecipeBookCategory() { };
    public static final RecipeBookCategory SMOKER_FOOD = new RecipeBookCategory() { };
    public static final RecipeBookCategory CAMPFIRE = new RecipeBookCategory() { };

    private RecipeBookCategories() {
    }
}
