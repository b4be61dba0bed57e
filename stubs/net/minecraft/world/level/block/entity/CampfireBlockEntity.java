/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A lit campfire (one is lit when placed): four slots, each cooking one item for its recipe's
 * cooking time, then dropping the result beside it.
 */
public class CampfireBlockEntity extends BaseContainerBlockEntity {
    private final int[] cookingProgress = new int[4];

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state, 4);
    }

    /** Puts one of the stack into a free slot if a campfire recipe takes it. */
    public boolean placeFood(ServerLevel level, ItemStack stack) {
        if (recipe(level, stack) == null) return false;
        for (int slot = 0; slot < 4; slot++) {
            if (!getItem(slot).isEmpty()) continue;
            setItem(slot, stack.split(1));
            cookingProgress[slot] = 0;
            return true;
        }
        return false;
    }

    public static void cookTick(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        for (int slot = 0; slot < 4; slot++) {
            ItemStack item = campfire.getItem(slot);
            CampfireCookingRecipe recipe = item.isEmpty() ? null : recipe(level, item);
            if (recipe == null || ++campfire.cookingProgress[slot] < recipe.cookingTime()) continue;
            Block.popResource(level, pos, recipe.assemble(new SingleRecipeInput(item)));
            campfire.setItem(slot, ItemStack.EMPTY);
        }
    }

    private static CampfireCookingRecipe recipe(ServerLevel level, ItemStack stack) {
        return level.getServer().getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(stack), level).orElse(null);
    }
}
