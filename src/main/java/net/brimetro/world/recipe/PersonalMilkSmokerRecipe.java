/*
 * Smoker recipe that cooks a MILK_MIX item into one MILK of the same strain, in half the furnace
 * version's time. The constructor sets the ingredient and a plain MILK template for matching and
 * display. assemble replaces that template with a stack made from the input's strain. The recipe
 * holds no data, so the codecs just create a new instance.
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
import net.minecraft.world.item.crafting.SmokingRecipe;

/**
 * Smoker cooking of the milk mix, keeping the strain: MILK_MIX -> MILK,
 * 100 ticks.
 */
public final class PersonalMilkSmokerRecipe extends SmokingRecipe {

    /**
     * Encodes no fields; each decode yields a new instance set up by the constructor.
     */
    public static final MapCodec<SmokingRecipe> CODEC = MapCodec.unit(PersonalMilkSmokerRecipe::new);
    /**
     * No bytes written, and a new instance is built on read, so no recipe data is sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SmokingRecipe> STREAM_CODEC =
            StreamCodec.of((buf, r) -> {
            }, buf -> new PersonalMilkSmokerRecipe());

    public PersonalMilkSmokerRecipe() {
        // Misc book category, empty group, MILK_MIX ingredient, MILK template from the item alone,
        // 0.2 experience and 100 ticks of cooking.
        super(new Recipe.CommonInfo(false),
                new AbstractCookingRecipe.CookingBookInfo(CookingBookCategory.MISC, ""),
                Ingredient.of(PersonalRegistry.item(PersonalStacks.Form.MILK_MIX)),
                new ItemStackTemplate(PersonalRegistry.item(PersonalStacks.Form.MILK)),
                0.2F, 100);
    }

    @Override
    protected Item furnaceIcon() {
        // Icon of the cooking block shown with this recipe.
        return Items.SMOKER;
    }

    @Override
    public RecipeType<SmokingRecipe> getType() {
        // The vanilla smoking type. It is shared with the WET_BUD drying recipe, whose different
        // ingredient keeps the two from matching the same input.
        return RecipeType.SMOKING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.SMOKER_FOOD;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // The strain is taken from the input; an input without a readable strain yields EMPTY
        // instead of unmarked milk.
        PersonalStrain strain = PersonalStacks.read(input.item());
        return strain == null ? ItemStack.EMPTY
                : PersonalStacks.create(strain, PersonalStacks.Form.MILK, 1);
    }

    @Override
    public RecipeSerializer<SmokingRecipe> getSerializer() {
        return BrimetroRecipeTypes.PERSONAL_MILK_SMOKER;
    }
}
