/*
 * Changes what the furnace's canBurn and burn methods get when they ask a recipe for its result
 * item. The three personal recipe types compute their output from the strain read off the input
 * stack, and every other recipe keeps its normal result.
 */
package net.brimetro.mixin;

import net.brimetro.world.recipe.PersonalDryingRecipe;
import net.brimetro.world.recipe.PersonalMilkFurnaceRecipe;
import net.brimetro.world.recipe.PersonalMilkSmokerRecipe;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class PersonalFurnaceMixin {
	// Personal recipes derive their result from the strain stored on the input stack.
	@Redirect(method = {"canBurn", "burn"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/crafting/Recipe;getResultItem(Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;"))
	private static ItemStack brimetro$personalResult(Recipe<?> recipe, HolderLookup.Provider access, RegistryAccess contextAccess, RecipeHolder<?> contextRecipe, NonNullList<ItemStack> items, int maximum) {
		if (recipe instanceof PersonalDryingRecipe || recipe instanceof PersonalMilkFurnaceRecipe || recipe instanceof PersonalMilkSmokerRecipe) {
			// Slot 0 of the item list is the input stack, which carries the strain.
			PersonalStrain strain = PersonalStacks.read(items.get(0));
			// Drying gives a bud and both milk recipes give milk; for example, a drying recipe on
			// a stack holding a strain returns one bud of that strain.
			PersonalStacks.Form form = recipe instanceof PersonalDryingRecipe ? PersonalStacks.Form.BUD : PersonalStacks.Form.MILK;
			// An input with no readable strain returns the empty stack rather than any fixed
			// recipe output.
			return strain == null ? ItemStack.EMPTY : PersonalStacks.create(strain, form, 1);
		}
		return recipe.getResultItem(access);
	}
}
