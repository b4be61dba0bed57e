/*
 * Furnace recipe that cooks a MILK_MIX item into one MILK of the same strain. The constructor
 * holds the ingredient and a plain MILK template used to match and show the recipe. assemble
 * builds the real result from the strain read off the input. With nothing to configure, both
 * codecs simply produce a new instance.
 */
package net.brimetro.world.recipe;

import com.mojang.serialization.MapCodec;

import net.brimetro.index.BrimetroRecipeTypes;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/**
 * Furnace cooking of the milk mix, keeping the strain: MILK_MIX -> MILK,
 * 200 ticks.
 */
public final class PersonalMilkFurnaceRecipe extends SmeltingRecipe {

    /**
     * Nothing is encoded; decoding creates a new instance configured entirely by the constructor.
     */
    public static final MapCodec<SmeltingRecipe> CODEC = MapCodec.unit(PersonalMilkFurnaceRecipe::new);
    /**
     * Writes no bytes and builds a new instance on read, so the synced recipe equals the locally
     * built one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC =
            StreamCodec.of((buf, r) -> {
            }, buf -> new PersonalMilkFurnaceRecipe());

    public PersonalMilkFurnaceRecipe() {
        // Misc book category, empty group, MILK_MIX as the ingredient, a MILK template built from
        // the item alone, 0.2 experience and 200 ticks of cooking.
        super(new Recipe.CommonInfo(false),
                new AbstractCookingRecipe.CookingBookInfo(CookingBookCategory.MISC, ""),
                Ingredient.of(PersonalRegistry.item(PersonalStacks.Form.MILK_MIX)),
                new ItemStackTemplate(PersonalRegistry.item(PersonalStacks.Form.MILK)),
                0.2F, 200);
    }

    @Override
    protected Item furnaceIcon() {
        // Icon of the cooking block shown with this recipe.
        return Items.FURNACE;
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() {
        // The vanilla smelting type, so furnace lookups pick up this recipe.
        return RecipeType.SMELTING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.FURNACE_FOOD;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // Copies the input's strain onto the new MILK stack; an input without a readable strain
        // gives EMPTY rather than unmarked milk.
        PersonalStrain strain = PersonalStacks.read(input.item());
        return strain == null ? ItemStack.EMPTY
                : PersonalStacks.create(strain, PersonalStacks.Form.MILK, 1);
    }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() {
        return BrimetroRecipeTypes.PERSONAL_MILK_FURNACE;
    }
}
