/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

/** A crafting recipe whose matching is written in code. */
public abstract class CustomRecipe implements CraftingRecipe {
    @Override
    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.NOT_PLACEABLE; }

    @Override
    public boolean isSpecial() { return true; }
}
