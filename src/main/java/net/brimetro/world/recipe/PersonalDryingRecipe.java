/*
 * Smoker recipe that dries a WET_BUD item into one BUD of the same strain. The constructor sets
 * the matching ingredient and a plain BUD template for display. assemble produces the actual stack
 * from the strain on the input. No data is serialized, so the codecs only construct a new
 * instance.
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
 * Smoker drying that keeps the strain: WET_BUD -> BUD, 100 ticks.
 */
public final class PersonalDryingRecipe extends SmokingRecipe {

    /**
     * Encodes nothing; decoding yields a new instance whose values all come from the constructor.
     */
    public static final MapCodec<SmokingRecipe> CODEC = MapCodec.unit(PersonalDryingRecipe::new);
    /**
     * Empty writer, and the reader builds a new instance, so no recipe data travels over the
     * network.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SmokingRecipe> STREAM_CODEC =
            StreamCodec.of((buf, r) -> {
            }, buf -> new PersonalDryingRecipe());

    public PersonalDryingRecipe() {
        // Misc book category, empty group, WET_BUD ingredient, BUD template from the item alone,
        // 0.2 experience and a 100-tick cook.
        super(new Recipe.CommonInfo(false),
                new AbstractCookingRecipe.CookingBookInfo(CookingBookCategory.MISC, ""),
                Ingredient.of(PersonalRegistry.item(PersonalStacks.Form.WET_BUD)),
                new ItemStackTemplate(PersonalRegistry.item(PersonalStacks.Form.BUD)),
                0.2F, 100);
    }

    @Override
    protected Item furnaceIcon() {
        // Icon of the cooking block shown with this recipe.
        return Items.SMOKER;
    }

    @Override
    public RecipeType<SmokingRecipe> getType() {
        // The vanilla smoking type, so smokers find this recipe alongside their own.
        return RecipeType.SMOKING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.SMOKER_FOOD;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // The output is built from the input's strain rather than the template; an input without a
        // readable strain yields EMPTY.
        PersonalStrain strain = PersonalStacks.read(input.item());
        return strain == null ? ItemStack.EMPTY
                : PersonalStacks.create(strain, PersonalStacks.Form.BUD, 1);
    }

    @Override
    public RecipeSerializer<SmokingRecipe> getSerializer() {
        return BrimetroRecipeTypes.PERSONAL_DRYING;
    }
}
