/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/** A one-input recipe of a furnace-like block: input, result, experience and cooking time. */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final CommonInfo commonInfo;
    private final CookingBookInfo bookInfo;
    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(CommonInfo commonInfo, CookingBookInfo bookInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) { return this.input.test(input.item()); }

    @Override
    public ItemStack assemble(SingleRecipeInput input) { return result.create(); }

    @Override
    public ItemStack getResultItem(net.minecraft.core.HolderLookup.Provider registries) { return result.create(); }

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.create(input); }

    @Override
    public boolean showNotification() { return commonInfo.showNotification(); }

    public Ingredient input() { return input; }
    public float experience() { return experience; }
    public int cookingTime() { return cookingTime; }
    public CookingBookCategory category() { return bookInfo.category(); }

    protected abstract Item furnaceIcon();

    public record CookingBookInfo(CookingBookCategory category, String group) {
    }

    /** Builds a cooking recipe of one kind from what its file gives. */
    public interface Factory<T extends AbstractCookingRecipe> {
        T create(CommonInfo commonInfo, CookingBookInfo bookInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime);
    }

    /** The game's cooking recipe format: ingredient, result, experience and cookingtime. */
    static <T extends AbstractCookingRecipe> MapCodec<T> codec(Factory<T> factory, int defaultCookingTime) {
        // Only ingredient, result, experience and cookingtime are read. Every recipe gets category
        // MISC, an empty group and notifications on, whereas the game reads category and group
        // from the recipe file.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(AbstractCookingRecipe::input),
                ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> ((AbstractCookingRecipe) r).result),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(AbstractCookingRecipe::experience),
                Codec.INT.optionalFieldOf("cookingtime", defaultCookingTime).forGetter(AbstractCookingRecipe::cookingTime)
        ).apply(i, (input, result, experience, cookingTime) -> factory.create(new CommonInfo(true),
                new CookingBookInfo(CookingBookCategory.MISC, ""), input, result, experience, cookingTime)));
    }
}
