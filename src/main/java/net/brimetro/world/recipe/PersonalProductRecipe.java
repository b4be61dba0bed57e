/*
 * Links the crafting grid to HarvestCrafting. Matching and assembly both run its output over the
 * grid items, and the leftovers come from its remainders. The recipe holds no data of its own, so
 * one shared instance serves every use.
 */
package net.brimetro.world.recipe;

import com.mojang.serialization.MapCodec;

import net.brimetro.index.BrimetroRecipeTypes;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafting-grid recipe for strain products; the rules live in {@link HarvestCrafting}.
 */
public final class PersonalProductRecipe extends CustomRecipe {

    /**
     * Both codecs return this single instance and encode nothing, so every load or sync gives back
     * the same object.
     */
    public static final PersonalProductRecipe INSTANCE = new PersonalProductRecipe();
    public static final MapCodec<PersonalProductRecipe> CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, PersonalProductRecipe> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // A grid matches exactly when output would produce a stack; assemble recomputes that same
        // result.
        return !HarvestCrafting.output(input.items()).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return HarvestCrafting.output(input.items());
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        return HarvestCrafting.remainders(input.items());
    }

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return BrimetroRecipeTypes.PERSONAL_PRODUCT;
    }
}
