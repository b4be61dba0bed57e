/*
 * Adds a shapeless crafting rule that crosses two or more different seed strains into one new
 * personal seed. `matches` accepts a grid only if every filled slot holds a seed with a readable
 * parent and no parent id repeats. It also rejects any combination that StrainCatalog reports as a
 * known cross. `assemble` then collects the parents in slot order and builds one seeds stack from
 * `PersonalStrain.cross`. The class has no fields, so the single shared INSTANCE serves every use.
 */
package net.brimetro.world.recipe;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.index.BrimetroRecipeTypes;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Breeding through two or more distinct seeds that do not form a known cross.
 */
public final class SuspiciousBreedingRecipe extends CustomRecipe {
	/**
	 * Both codecs are unit codecs, so nothing is written and decoding always yields INSTANCE.
	 */
	public static final SuspiciousBreedingRecipe INSTANCE = new SuspiciousBreedingRecipe();
	public static final MapCodec<SuspiciousBreedingRecipe> CODEC = MapCodec.unit(INSTANCE);
	public static final StreamCodec<RegistryFriendlyByteBuf, SuspiciousBreedingRecipe> STREAM_CODEC =
			StreamCodec.unit(INSTANCE);

	@Override public boolean matches(CraftingInput input, Level level) {
		// A lone seed never matches, even if the grid holds nothing else.
		if (input.ingredientCount() < 2) return false;
		List<String> seedIds = new ArrayList<>();
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty()) continue;
			// Any filled slot that is neither a catalog seed item nor a personal seeds stack
			// rejects the whole grid.
			if (!StrainCatalog.isSeedItem(stack.getItem())
					&& !PersonalRegistry.isForm(stack, PersonalStacks.Form.SEEDS)) return false;
			PersonalStrain.Parent parent = PersonalStacks.parent(stack);
			// A repeated parent id fails the match, so two seeds of the same strain in different
			// slots do not count as a cross.
			if (parent == null || seedIds.contains(parent.id())) return false;
			seedIds.add(parent.id());
		}
		// Combinations that StrainCatalog reports as a known cross do not match this recipe.
		if (StrainCatalog.matchesKnownCross(seedIds)) return false;
		return true;
	}

	/**
	 * Parents are re-read in slot order. A filled slot without a parent yields an empty result
	 * rather than a partial cross.
	 */
	@Override public ItemStack assemble(CraftingInput input) {
		List<PersonalStrain.Parent> parents = new ArrayList<>();
		for (int slot = 0; slot < input.size(); slot++) {
			if (input.getItem(slot).isEmpty()) continue;
			PersonalStrain.Parent parent = PersonalStacks.parent(input.getItem(slot));
			if (parent == null) return ItemStack.EMPTY;
			parents.add(parent);
		}
		return PersonalStacks.create(PersonalStrain.cross(parents), PersonalStacks.Form.SEEDS, 1);
	}

	@Override public RecipeSerializer<? extends CustomRecipe> getSerializer() {
		return BrimetroRecipeTypes.SUSPICIOUS_BREEDING;
	}
}
