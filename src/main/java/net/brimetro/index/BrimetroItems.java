/*
 * Declares the mod's items as static RegistryHandle fields, each made by register, which pairs an
 * item id with a factory and hands both to PlatformRegistry. Fields are initialized top to bottom
 * when the class is first touched, so registration order follows declaration order and initialize
 * exists only to trigger that load. Lookup helpers turn a product form or a dye colour into the
 * item behind its handle, and two hooks let platform code feed the handles into vanilla creative
 * tabs and the compostable list. The factories for the hemp seeds and the generic spawn egg read
 * the hemp block and the connoisseur entity only when the factory runs.
 */
package net.brimetro.index;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.version.VersionContent;
import net.brimetro.world.entity.npc.ConnoisseurVariants;
import net.brimetro.world.item.BotanicalBrownieItem;
import net.brimetro.world.item.ClassicRollItem;
import net.brimetro.world.item.ConnoisseurEggItem;
import net.brimetro.world.item.CropProductItem;
import net.brimetro.world.item.DryBudItem;
import net.brimetro.world.item.GrinderItem;
import net.brimetro.world.item.GuidedBlockItem;
import net.brimetro.world.item.GuidedItem;
import net.brimetro.world.item.InfusionChamberItem;
import net.brimetro.world.item.OldPipeItem;
import net.brimetro.world.item.PackedBowlItem;
import net.brimetro.world.item.WaterChamberItem;
import net.brimetro.world.strain.PersonalStacks;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ItemLike;

public final class BrimetroItems {

    /**
     * Hemp is built as a GuidedItem with a tooltip key, and its properties go through
     * VersionContent.compostable with the flag false, where the seeds below pass true.
     */
    public static final RegistryHandle<Item> HEMP = register(
            "hemp",
            key -> new GuidedItem(
                    VersionContent.compostable(new Item.Properties().setId(key), false),
                    "tooltip.brimetro.process"
            )
    );

    /**
     * The block is fetched inside the factory, so BrimetroBlocks.HEMP must already be registered
     * when this item is built; apart from the block and tooltip key, the only difference from HEMP
     * is the true flag passed to compostable.
     */
    public static final RegistryHandle<Item> HEMP_SEEDS = register(
            "hemp_seeds",
            key -> new GuidedBlockItem(
                    BrimetroBlocks.HEMP.get(),
                    VersionContent.compostable(new Item.Properties().setId(key), true),
                    "tooltip.brimetro.plant"
            )
    );

    public static final RegistryHandle<Item> WEED = register(
            "weed",
            key -> new DryBudItem(new Item.Properties().setId(key))
    );

    public static final RegistryHandle<Item> GRINDER = register(
            "grinder",
            key -> new GrinderItem(new Item.Properties().setId(key))
    );

    /**
     * Six generic crop products follow, one per PersonalStacks.Form handled by genericProduct;
     * they stay private, so callers reach them by form through that method.
     */
    private static final RegistryHandle<Item> WET_BUD =
            product("wet_bud", PersonalStacks.Form.WET_BUD);

    private static final RegistryHandle<Item> MINI_BUD =
            product("mini_bud", PersonalStacks.Form.MINI_BUD);

    private static final RegistryHandle<Item> GROUND =
            product("ground", PersonalStacks.Form.GROUND);

    private static final RegistryHandle<Item> MILK_MIX =
            product("milk_mix", PersonalStacks.Form.MILK_MIX);

    private static final RegistryHandle<Item> MILK =
            product("milk", PersonalStacks.Form.MILK);

    private static final RegistryHandle<Item> BOTTLED_MILK =
            product("bottled_milk", PersonalStacks.Form.BOTTLED_MILK);

    /**
     * Shared factory for the generic products: each item comes from CropProductItem.create with
     * its form and a null third argument, so only the id and the form differ between the six.
     */
    private static RegistryHandle<Item> product(
            String id,
            PersonalStacks.Form form
    ) {
        return register(
                id,
                key -> CropProductItem.create(
                        new Item.Properties().setId(key),
                        form,
                        null
                )
        );
    }

    /**
     * Switches on the enum and calls get on the matching private handle; for example, GROUND
     * returns the item registered under the path ground.
     */
    public static Item genericProduct(PersonalStacks.Form form) {
        return switch (form) {
            case WET_BUD -> WET_BUD.get();
            case MINI_BUD -> MINI_BUD.get();
            case GROUND -> GROUND.get();
            case MILK_MIX -> MILK_MIX.get();
            case MILK -> MILK.get();
            case BOTTLED_MILK -> BOTTLED_MILK.get();
            // Any form without a generic item lands here and throws, so a new form value needs
            // both a case and a product field; a null form throws before any case is tried.
            default -> throw new IllegalArgumentException(
                    "Missing generic product: " + form
            );
        };
    }

    /**
     * Edible brownie with nutrition 2 and saturation modifier 0.1, which vanilla turns into 2 ×
     * 0.1 × 2 = 0.4 saturation points per item eaten.
     */
    public static final RegistryHandle<Item> WEED_BROWNIE = register(
            "weed_brownie",
            key -> new BotanicalBrownieItem(
                    new Item.Properties()
                            .food(
                                    new FoodProperties.Builder()
                                            .nutrition(2)
                                            .saturationModifier(0.1F)
                                            .build()
                            )
                            .setId(key)
            )
    );

    /**
     * The plain bong, which DYED_BONGS uses for white; all sixteen colour fields share this setup,
     * and durability 2 sets a max damage of 2 and, in vanilla, also caps the stack at one.
     */
    public static final RegistryHandle<Item> BONG = register(
            "bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> ORANGE_BONG = register(
            "orange_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> MAGENTA_BONG = register(
            "magenta_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> LIGHT_BLUE_BONG = register(
            "light_blue_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> YELLOW_BONG = register(
            "yellow_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> LIME_BONG = register(
            "lime_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> PINK_BONG = register(
            "pink_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> GRAY_BONG = register(
            "gray_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> LIGHT_GRAY_BONG = register(
            "light_gray_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> CYAN_BONG = register(
            "cyan_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> PURPLE_BONG = register(
            "purple_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> BLUE_BONG = register(
            "blue_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> BROWN_BONG = register(
            "brown_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> GREEN_BONG = register(
            "green_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> RED_BONG = register(
            "red_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    public static final RegistryHandle<Item> BLACK_BONG = register(
            "black_bong",
            key -> new WaterChamberItem(
                    new Item.Properties().durability(2).setId(key)
            )
    );

    /**
     * Immutable lookup from dye colour to bong handle, with white mapped to the plain BONG;
     * Map.ofEntries rejects duplicate keys, so listing a colour twice fails when the class loads.
     */
    public static final Map<DyeColor, RegistryHandle<Item>> DYED_BONGS =
            Map.ofEntries(
                    Map.entry(DyeColor.WHITE, BONG),
                    Map.entry(DyeColor.ORANGE, ORANGE_BONG),
                    Map.entry(DyeColor.MAGENTA, MAGENTA_BONG),
                    Map.entry(DyeColor.LIGHT_BLUE, LIGHT_BLUE_BONG),
                    Map.entry(DyeColor.YELLOW, YELLOW_BONG),
                    Map.entry(DyeColor.LIME, LIME_BONG),
                    Map.entry(DyeColor.PINK, PINK_BONG),
                    Map.entry(DyeColor.GRAY, GRAY_BONG),
                    Map.entry(DyeColor.LIGHT_GRAY, LIGHT_GRAY_BONG),
                    Map.entry(DyeColor.CYAN, CYAN_BONG),
                    Map.entry(DyeColor.PURPLE, PURPLE_BONG),
                    Map.entry(DyeColor.BLUE, BLUE_BONG),
                    Map.entry(DyeColor.BROWN, BROWN_BONG),
                    Map.entry(DyeColor.GREEN, GREEN_BONG),
                    Map.entry(DyeColor.RED, RED_BONG),
                    Map.entry(DyeColor.BLACK, BLACK_BONG)
            );

    /**
     * Any colour missing from DYED_BONGS falls back to the plain BONG; the colour must not be
     * null, because the immutable map throws on a null lookup.
     */
    public static Item getBong(DyeColor color) {
        RegistryHandle<Item> handle = DYED_BONGS.get(color);

        return handle != null ? handle.get() : BONG.get();
    }

    /**
     * The potion bong gets durability 32, sixteen times the 2 of each dyed bong.
     */
    public static final RegistryHandle<Item> POTION_BONG = register(
            "potion_bong",
            key -> new InfusionChamberItem(
                    new Item.Properties()
                            .durability(32)
                            .setId(key)
            )
    );

    /**
     * Durability 8 lets one joint take up to eight points of damage and, through durability, keeps
     * it unstackable.
     */
    public static final RegistryHandle<Item> JOINT = register(
            "joint",
            key -> new ClassicRollItem(
                    new Item.Properties()
                            .durability(8)
                            .setId(key)
            )
    );

    /**
     * The old pipe has no durability, so stacksTo(1) is set explicitly to keep it single like the
     * damageable items; it is marked uncommon.
     */
    public static final RegistryHandle<Item> OLD_PIPE = register(
            "old_pipe",
            key -> new OldPipeItem(
                    new Item.Properties()
                            .stacksTo(1)
                            .rarity(Rarity.UNCOMMON)
                            .setId(key)
            )
    );

    /**
     * Shares the old pipe's rarity but has durability 2, which on its own also caps the stack at
     * one.
     */
    public static final RegistryHandle<Item> STUFFED_PIPE = register(
            "stuffed_pipe",
            key -> new PackedBowlItem(
                    new Item.Properties()
                            .durability(2)
                            .rarity(Rarity.UNCOMMON)
                            .setId(key)
            )
    );

    /**
     * Six per-variant spawn eggs, built once during class load and held in variant order 0 to 5.
     */
    public static final List<RegistryHandle<Item>> CONNOISSEUR_VARIANT_EGGS = createVariantEggs();

    /**
     * Each egg's path is the variant's id plus a suffix, so a variant with id x is registered as
     * x_connoisseur_spawn_egg.
     */
    private static List<RegistryHandle<Item>> createVariantEggs() {
        List<RegistryHandle<Item>> eggs = new ArrayList<>();

        // The fixed bound of 6 requires ConnoisseurVariants.ALL to hold at least six entries,
        // otherwise get throws IndexOutOfBoundsException and class initialization fails.
        for (int variant = 0; variant < 6; variant++) {
            // A lambda may capture only an effectively final variable and the loop counter
            // changes, so each pass copies it; every egg then keeps the index it was made for.
            final int stableVariant = variant;

            String variantId = ConnoisseurVariants.ALL.get(variant).id();

            eggs.add(
                    register(
                            variantId + "_connoisseur_spawn_egg",
                            key -> new ConnoisseurEggItem(
                                    new Item.Properties().setId(key),
                                    stableVariant
                            )
                    )
            );
        }

        // List.copyOf returns an unmodifiable list, so callers cannot add or remove eggs
        // afterwards.
        return List.copyOf(eggs);
    }

    /**
     * The generic egg comes from VersionContent; the entity type is fetched inside the factory, so
     * BrimetroEntities.CONNOISSEUR must be registered before this item is created.
     */
    public static final RegistryHandle<Item> CONNOISSEUR_SPAWN_EGG = register(
            "connoisseur_spawn_egg",
            key -> VersionContent.connoisseurSpawnEgg(
                    new Item.Properties().setId(key),
                    BrimetroEntities.CONNOISSEUR.get()
            )
    );

    private BrimetroItems() {
    }

    /**
     * Overload for items that are a bare vanilla Item: it wraps the properties in a factory that
     * sets the id when it runs.
     */
    private static RegistryHandle<Item> register(String path, Item.Properties properties) {
        return register(path, key -> new Item(properties.setId(key)));
    }

    /**
     * Builds the key from the mod namespace and the path, then registers a supplier that applies
     * the factory to that same key; since each factory here calls setId(key), the item's id
     * matches the key it is registered under.
     */
    private static RegistryHandle<Item> register(String path,
                                                 Function<ResourceKey<Item>, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Brimetro.id(path));

        return PlatformRegistry.register(BuiltInRegistries.ITEM, key, () -> factory.apply(key));
    }

    /**
     * Only logs, but calling a static method forces the class to initialize and run every field
     * registration above, so call it during mod setup before anything reads the handles.
     */
    public static void initialize() {
        Brimetro.LOGGER.info("Registered Brimetro items");
    }

    /**
     * Passes each handle to the consumer with its vanilla tab; the calls run in this order, so the
     * coloured bongs follow the white one in the listed colour order and the variant eggs come
     * after the generic egg.
     */
    public static void populateVanillaCreativeTabs(
            BiConsumer<ResourceKey<CreativeModeTab>, ItemLike> entries) {
        entries.accept(CreativeModeTabs.INGREDIENTS, HEMP);
        entries.accept(CreativeModeTabs.NATURAL_BLOCKS, HEMP_SEEDS);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, WEED);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, WEED_BROWNIE);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, ORANGE_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, MAGENTA_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, LIGHT_BLUE_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, YELLOW_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, LIME_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, PINK_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, GRAY_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, LIGHT_GRAY_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, CYAN_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, PURPLE_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, BLUE_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, BROWN_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, GREEN_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, RED_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, BLACK_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, POTION_BONG);
        entries.accept(CreativeModeTabs.FOOD_AND_DRINKS, JOINT);
        entries.accept(CreativeModeTabs.TOOLS_AND_UTILITIES, GRINDER);
        entries.accept(CreativeModeTabs.TOOLS_AND_UTILITIES, OLD_PIPE);
        entries.accept(CreativeModeTabs.TOOLS_AND_UTILITIES, STUFFED_PIPE);
        entries.accept(CreativeModeTabs.SPAWN_EGGS, CONNOISSEUR_SPAWN_EGG);

        // The variant eggs go in list order, index 0 first.
        CONNOISSEUR_VARIANT_EGGS.forEach(
                egg -> entries.accept(CreativeModeTabs.SPAWN_EGGS, egg)
        );
    }

    /**
     * Reports the two compostable items with their chances, 0.65 for hemp and 0.3 for its seeds;
     * get is called here, so both items must already be registered.
     */
    public static void registerCompostables(BiConsumer<ItemLike, Float> registry) {
        registry.accept(HEMP.get(), 0.65F);
        registry.accept(HEMP_SEEDS.get(), 0.3F);
    }
}
