/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

/** The items a recipe slot accepts. */
public final class Ingredient implements Predicate<ItemStack> {
    /** An ingredient in a recipe file: one item's id. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient value) {
            // Writes only the first item, so an ingredient of several items loses the rest. The
            // game writes them all as a list.
            return DataResult.success(ops.createString(BuiltInRegistries.ITEM.getKey(value.items.getFirst()).toString()));
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            // Parses only a single item id. The game also accepts a list of ids or a "#" item tag.
            return ops.getStringValue(input).flatMap(id -> BuiltInRegistries.ITEM.get(Identifier.parse(id))
                    .map(item -> DataResult.success(of(item.value()))).orElseGet(() -> DataResult.error(() -> "Unknown item " + id)));
        }
    };
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Stream.of(items).map(ItemLike::asItem));
    }

    public static Ingredient of(Stream<Item> items) {
        return new Ingredient(items.toList());
    }

    public List<Item> items() { return items; }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }

    public SlotDisplay display() {
        return new SlotDisplay.Composite(items.stream().<SlotDisplay>map(SlotDisplay.ItemSlotDisplay::new).toList());
    }
}
