/*
 * Registers the personal crop block, its block entity type and one item for every
 * PersonalStacks.Form, then maps forms to items. initialize must run before any handle is read.
 * CROP is assigned before the block entity type and the seed item, whose suppliers call
 * CROP.get(). ITEMS is filled only there, so item() finds no handle for a form that was never
 * registered.
 */
package net.brimetro.world.strain;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.Services;
import net.brimetro.world.item.CropProductItem;
import net.brimetro.world.item.DryBudItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class PersonalRegistry {
    /**
     * Null until initialize runs.
     */
    public static RegistryHandle<Block> CROP;
    public static RegistryHandle<BlockEntityType<PersonalCropEntity>> CROP_ENTITY;
    private static final Map<PersonalStacks.Form, RegistryHandle<Item>> ITEMS = 
        new EnumMap<>(PersonalStacks.Form.class);
    private PersonalRegistry() {}

    public static void initialize() {
        ResourceKey<Block> cropKey = ResourceKey.create(Registries.BLOCK, 
            Brimetro.id("personal_crop"));
        // Copies wheat's block properties and drops its loot table.
        CROP = PlatformRegistry.register(BuiltInRegistries.BLOCK, cropKey,
                () -> new PersonalCropBlock(BlockBehaviour.Properties
                        .ofFullCopy(Blocks.WHEAT).setId(cropKey).noLootTable()));
        // This supplier reads CROP.get(), so the crop block must be available by the time it is
        // invoked.
        CROP_ENTITY = PlatformRegistry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, 
            Brimetro.id("personal_crop"),
                () -> Services.PLATFORM.<PersonalCropEntity>createBlockEntityType(
                PersonalCropEntity::new, CROP.get()));
        for (PersonalStacks.Form form : PersonalStacks.Form.values()) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM,
                    Brimetro.id("personal_" + form.name().toLowerCase(Locale.ROOT)));
            ITEMS.put(form, PlatformRegistry.register(BuiltInRegistries.ITEM, key, () -> {
                Item.Properties properties = new Item.Properties().setId(key);
                return switch (form) {
                    // An anonymous subclass whose only change is the personal name; form is
                    // captured from the loop.
                    case BUD -> new DryBudItem(properties) {
                        @Override public Component getName(ItemStack stack) {
                            return PersonalPresentation.name(stack, form);
                        }
                    };
                    case WET_BUD, MINI_BUD, GROUND, MILK_MIX, MILK, BOTTLED_MILK -> CropProductItem.create(properties, form, null);
                    case SEEDS -> new PersonalSeedItem(CROP.get(), properties);
                    // Only the joint gets durability (8) and only the brownie gets food
                    // properties; forms not listed fall to PersonalItem.
                    case JOINT -> new PersonalJointItem(properties.durability(8));
                    case BROWNIE -> new PersonalBrownieItem(properties.food(
                        new FoodProperties.Builder().nutrition(2).saturationModifier(.1f).build()));
                    default -> new PersonalItem(properties, form);
                };
            }));
        }
    }

    public static Item item(PersonalStacks.Form form) { return ITEMS.get(form).get(); }
    public static boolean isForm(ItemStack stack, PersonalStacks.Form form) {
        // An empty stack never matches, whatever item it reports.
        return !stack.isEmpty() && stack.getItem() == item(form);
    }

    public static boolean isPersonal(Item item) {
        // Scans every registered form and resolves each handle in turn.
        return ITEMS.values().stream().anyMatch(handle -> handle.get() == item);
    }
}
