/*
 * Registers the mod's eight recipe serializers straight into the built-in serializer registry
 * while the class initializes, each pairing a recipe's CODEC, used for data-pack recipe files,
 * with its STREAM_CODEC, used for sending recipes over the network. Unlike the item registrations,
 * each serializer instance is built up front and passed in, and the field holds the registered
 * serializer. Only class loading matters, so calling initialize once is enough to register them
 * all.
 */
package net.brimetro.index;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.world.recipe.LegacyInfusionRecipe;
import net.brimetro.world.recipe.PersonalCampfireRecipe;
import net.brimetro.world.recipe.PersonalDryingRecipe;
import net.brimetro.world.recipe.PersonalMilkFurnaceRecipe;
import net.brimetro.world.recipe.PersonalMilkSmokerRecipe;
import net.brimetro.world.recipe.PersonalProductRecipe;
import net.brimetro.world.recipe.SuspiciousBreedingRecipe;
import net.brimetro.world.recipe.WeedBrownieRecipe;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;

public final class BrimetroRecipeTypes {

    /**
     * Serializer for LegacyInfusionRecipe under the path suspicious_crafting; recipe files select
     * a serializer by this id in their type field, not by the class name.
     */
    public static final RecipeSerializer<LegacyInfusionRecipe> SUSPICIOUS_CRAFTING =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("suspicious_crafting"),
                    new RecipeSerializer<>(
                            LegacyInfusionRecipe.CODEC,
                            LegacyInfusionRecipe.STREAM_CODEC
                    )
            );

    public static final RecipeSerializer<SuspiciousBreedingRecipe> SUSPICIOUS_BREEDING =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("suspicious_breeding"),
                    new RecipeSerializer<>(
                            SuspiciousBreedingRecipe.CODEC,
                            SuspiciousBreedingRecipe.STREAM_CODEC
                    )
            );

    public static final RecipeSerializer<WeedBrownieRecipe> WEED_BROWNIE =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("weed_brownie"),
                    new RecipeSerializer<>(
                            WeedBrownieRecipe.CODEC,
                            WeedBrownieRecipe.STREAM_CODEC
                    )
            );
    /**
     * Typed by the vanilla SmokingRecipe, so the PersonalDryingRecipe codecs must decode to
     * SmokingRecipe values.
     */
    public static final RecipeSerializer<SmokingRecipe> PERSONAL_DRYING =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("personal_drying"),
                    new RecipeSerializer<>(
                            PersonalDryingRecipe.CODEC,
                            PersonalDryingRecipe.STREAM_CODEC
                    )
            );

    /**
     * The two milk serializers and the campfire one follow the same pattern, each typed by the
     * vanilla recipe class its codecs produce: smoking, smelting and campfire cooking.
     */
    public static final RecipeSerializer<SmokingRecipe> PERSONAL_MILK_SMOKER =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("personal_milk_smoker"),
                    new RecipeSerializer<>(
                            PersonalMilkSmokerRecipe.CODEC,
                            PersonalMilkSmokerRecipe.STREAM_CODEC
                    )
            );

    public static final RecipeSerializer<SmeltingRecipe> PERSONAL_MILK_FURNACE =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("personal_milk_furnace"),
                    new RecipeSerializer<>(
                            PersonalMilkFurnaceRecipe.CODEC,
                            PersonalMilkFurnaceRecipe.STREAM_CODEC
                    )
            );

    public static final RecipeSerializer<CampfireCookingRecipe> PERSONAL_CAMPFIRE =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("personal_campfire"),
                    new RecipeSerializer<>(
                            PersonalCampfireRecipe.CODEC,
                            PersonalCampfireRecipe.STREAM_CODEC
                    )
            );

    /**
     * The only personal serializer typed by its own recipe class rather than a vanilla one.
     */
    public static final RecipeSerializer<PersonalProductRecipe> PERSONAL_PRODUCT =
            PlatformRegistry.registerDirect(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    Brimetro.id("personal_product"),
                    new RecipeSerializer<>(
                            PersonalProductRecipe.CODEC,
                            PersonalProductRecipe.STREAM_CODEC
                    )
            );

    private BrimetroRecipeTypes() {
    }

    /**
     * Logs only; what matters is that the call loads the class and runs all eight registrations,
     * so it must happen before any recipe of these types is read.
     */
    public static void initialize() {
        Brimetro.LOGGER.info("Registered Brimetro custom recipes");
    }
}
