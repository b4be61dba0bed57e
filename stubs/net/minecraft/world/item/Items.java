/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.alchemy.PotionContents;

/** The game's own items that the mod names. */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    /**
     * Foods such as this one are plain items here with no food properties, so they cannot be
     * eaten, whereas in the game they are edible.
     */
    public static final Item BEEF = register("beef", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item BUNDLE = register("bundle", BundleItem::new, new Item.Properties().stacksTo(1));
    /**
     * Block items such as this one are plain items here and place nothing, whereas in the game
     * they are block items that place their block.
     */
    public static final Item CAMPFIRE = register("campfire", new Item.Properties());
    public static final Item CHICKEN = register("chicken", new Item.Properties());
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());
    public static final Item DRAGON_EGG = register("dragon_egg", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item FARMLAND = register("farmland", new Item.Properties());
    public static final Item FLOWER_POT = register("flower_pot", new Item.Properties());
    public static final Item FURNACE = register("furnace", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLASS_PANE = register("glass_pane", new Item.Properties());
    public static final Item GLOWSTONE = register("glowstone", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item MILK_BUCKET = register("milk_bucket", MilkBucketItem::new, new Item.Properties().stacksTo(1));
    public static final Item MUTTON = register("mutton", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item PORKCHOP = register("porkchop", new Item.Properties());
    public static final Item SMOKER = register("smoker", new Item.Properties());
    public static final Item SNIFFER_EGG = register("sniffer_egg", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item TURTLE_EGG = register("turtle_egg", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    private static Item register(String name, java.util.function.Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
