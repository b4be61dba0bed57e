/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A furnace-like block: input slot 0, fuel slot 1, result slot 2. Each tick a lit one burns its fuel
 * down; one that is out lights from its fuel when the input's recipe can burn, and while lit it
 * cooks the input for the recipe's cooking time, then moves its result into slot 2.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /** How many ticks one item of each fuel burns. */
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private int litTime;
    private int cookingProgress;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        // The block entity type is null here, whereas the game passes each furnace kind's
        // registered type.
        super(null, pos, state, 3);
        this.recipeType = recipeType;
    }

    /**
     * Only coal is fuel in this stub, and slot 1 never takes a bucket; the game accepts every fuel
     * there, and also an empty bucket when the slot holds none.
     */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) { return slot == 0 || slot == 1 && FUEL.containsKey(stack.getItem()); }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        NonNullList<ItemStack> items = furnace.getItems();
        if (furnace.litTime > 0) furnace.litTime--;
        ItemStack input = items.get(0);
        ItemStack fuel = items.get(1);
        if (furnace.litTime == 0 && (fuel.isEmpty() || input.isEmpty())) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
            return;
        }
        RecipeHolder<? extends AbstractCookingRecipe> recipe = input.isEmpty() ? null : level.getServer().getRecipeManager()
                .getRecipeFor(furnace.recipeType, new SingleRecipeInput(input), level).map(found -> new RecipeHolder<>(null, found)).orElse(null);
        RegistryAccess access = RegistryAccess.BUILT_IN;
        if (furnace.litTime == 0 && canBurn(access, recipe, items, furnace.getMaxStackSize())) {
            furnace.litTime = FUEL.getOrDefault(fuel.getItem(), 0);
            if (furnace.litTime > 0) fuel.shrink(1);
        }
        if (furnace.litTime > 0 && canBurn(access, recipe, items, furnace.getMaxStackSize())) {
            if (++furnace.cookingProgress >= recipe.value().cookingTime()) {
                furnace.cookingProgress = 0;
                burn(access, recipe, items, furnace.getMaxStackSize());
            }
        } else {
            furnace.cookingProgress = 0;
        }
        // Unlike the game, this stub never switches the block's lit property when burning starts
        // or stops.
        furnace.setChanged();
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
