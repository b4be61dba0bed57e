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
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_2371;
import net.minecraft.class_2609;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2609.class)
public abstract class PersonalFurnaceMixin {
	// Personal recipes derive their result from the strain stored on the input stack.
	@Redirect(method = {"canBurn", "burn"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/crafting/Recipe;getResultItem(Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;"))
	private static class_1799 brimetro$personalResult(class_1860<?> recipe, class_7225.class_7874 access, class_5455 contextAccess, class_8786<?> contextRecipe, class_2371<class_1799> items, int maximum) {
		if (recipe instanceof PersonalDryingRecipe || recipe instanceof PersonalMilkFurnaceRecipe || recipe instanceof PersonalMilkSmokerRecipe) {
			// Slot 0 of the item list is the input stack, which carries the strain.
			PersonalStrain strain = PersonalStacks.read(items.get(0));
			// Drying gives a bud and both milk recipes give milk; for example, a drying recipe on
			// a stack holding a strain returns one bud of that strain.
			PersonalStacks.Form form = recipe instanceof PersonalDryingRecipe ? PersonalStacks.Form.BUD : PersonalStacks.Form.MILK;
			// An input with no readable strain returns the empty stack rather than any fixed
			// recipe output.
			return strain == null ? class_1799.field_8037 : PersonalStacks.create(strain, form, 1);
		}
		return recipe.method_8110(access);
	}
}
