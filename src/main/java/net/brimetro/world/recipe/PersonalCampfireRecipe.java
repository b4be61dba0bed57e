/*
 * Campfire recipe that turns a WET_BUD item into one BUD of the same strain. The constructor fixes
 * the ingredient and a plain BUD template, which the campfire uses to match and display. assemble
 * then builds the real output from the strain read off the input stack. The recipe carries no data
 * of its own, so both codecs just create a fresh instance.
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
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Campfire drying that keeps the strain: WET_BUD -> BUD, 600 ticks.
 */
public final class PersonalCampfireRecipe extends CampfireCookingRecipe {

    /**
     * Stores no fields and decodes to a new instance; every setting comes from the constructor.
     */
    public static final MapCodec<CampfireCookingRecipe> CODEC = MapCodec.unit(PersonalCampfireRecipe::new);
    /**
     * Writes nothing to the buffer and builds a new instance on read, so both sides hold the same
     * hard-coded values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CampfireCookingRecipe> STREAM_CODEC =
            StreamCodec.of((buf, r) -> {
            }, buf -> new PersonalCampfireRecipe());

    public PersonalCampfireRecipe() {
        // Misc book category with an empty group, WET_BUD as the accepted item, a BUD template
        // built from the item alone, 0.2 experience and 600 ticks of cooking.
        super(new Recipe.CommonInfo(false),
                new AbstractCookingRecipe.CookingBookInfo(CookingBookCategory.MISC, ""),
                Ingredient.of(PersonalRegistry.item(PersonalStacks.Form.WET_BUD)),
                new ItemStackTemplate(PersonalRegistry.item(PersonalStacks.Form.BUD)),
                0.2F, 600);
    }

    @Override
    protected Item furnaceIcon() {
        // Icon of the cooking block shown with this recipe.
        return Items.CAMPFIRE;
    }

    @Override
    public RecipeType<CampfireCookingRecipe> getType() {
        // The vanilla campfire type, so campfire recipe lookups include this recipe.
        return RecipeType.CAMPFIRE_COOKING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CAMPFIRE;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // Replaces the template result by copying the input's strain; an input with no readable
        // strain gives EMPTY instead of an unmarked bud.
        PersonalStrain strain = PersonalStacks.read(input.item());
        return strain == null ? ItemStack.EMPTY
                : PersonalStacks.create(strain, PersonalStacks.Form.BUD, 1);
    }

    @Override
    public RecipeSerializer<CampfireCookingRecipe> getSerializer() {
        return BrimetroRecipeTypes.PERSONAL_CAMPFIRE;
    }
}
