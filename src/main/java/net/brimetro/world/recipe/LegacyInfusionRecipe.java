/*
 * Fills a potion bong: a grid holding exactly one water-chamber bong and one potion crafts a
 * potion bong that carries the potion's contents, which the potion bong later replays. The class
 * has no fields, so the single shared INSTANCE serves every use.
 */
package net.brimetro.world.recipe;

import com.mojang.serialization.MapCodec;

import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroRecipeTypes;
import net.brimetro.world.item.WaterChamberItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class LegacyInfusionRecipe extends CustomRecipe {
	public static final LegacyInfusionRecipe INSTANCE = new LegacyInfusionRecipe();
	public static final MapCodec<LegacyInfusionRecipe> CODEC = MapCodec.unit(INSTANCE);
	public static final StreamCodec<RegistryFriendlyByteBuf, LegacyInfusionRecipe> STREAM_CODEC =
			StreamCodec.unit(INSTANCE);

	@Override public boolean matches(CraftingInput input, Level level) {
		return input.ingredientCount() == 2 && find(input, true) != null && find(input, false) != null;
	}

	@Override public ItemStack assemble(CraftingInput input) {
		ItemStack potion = find(input, false);
		if (potion == null || find(input, true) == null) return ItemStack.EMPTY;
		ItemStack result = new ItemStack(BrimetroItems.POTION_BONG.get());
		result.set(DataComponents.POTION_CONTENTS, potion.get(DataComponents.POTION_CONTENTS));
		return result;
	}

	/** The grid's bong, or its potion that carries contents; null when there is none. */
	private static ItemStack find(CraftingInput input, boolean bong) {
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (bong ? stack.getItem() instanceof WaterChamberItem
					: stack.is(Items.POTION) && stack.has(DataComponents.POTION_CONTENTS)) return stack;
		}
		return null;
	}

	@Override public RecipeSerializer<? extends CustomRecipe> getSerializer() {
		return BrimetroRecipeTypes.SUSPICIOUS_CRAFTING;
	}
}
