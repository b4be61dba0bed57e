/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

/** A count of one item plus its data components; an empty stack is air or a count of zero. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    /** Saves the item id, count and every saved component that differs from the item's own. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()))));
            map.put("count", ops.createInt(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            // Components the stack has dropped from the item's defaults are not written, so they
            // come back on load, whereas the game saves a removal entry for each one.
            for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
                Codec codec = e.getKey().codec();
                if (codec == null || Objects.equals(stack.item.components.get(e.getKey()), e.getValue())) continue;
                DataResult<T> value = codec.encodeStart(ops, e.getValue());
                if (value.isError()) return value;
                components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), value.getOrThrow());
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T id = map.get("id");
                Item item = id == null ? null : ops.getStringValue(id).result().map(Identifier::parse).flatMap(BuiltInRegistries.ITEM::get).map(Holder::value).orElse(null);
                if (item == null) return DataResult.error(() -> "Unknown item " + id);
                T count = map.get("count");
                // There is no range check on the count here, whereas the game's codec rejects
                // counts outside 1 to 99.
                ItemStack stack = new ItemStack(item, count == null ? 1 : ops.getNumberValue(count).result().orElse(1).intValue());
                T components = map.get("components");
                if (components != null) {
                    var entries = ops.getMap(components);
                    if (entries.isError()) return DataResult.error(() -> "Bad components " + components);
                    for (Map.Entry<String, T> e : entries.getOrThrow().entries().entrySet()) {
                        DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey()));
                        if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                        DataResult<?> value = type.codec().parse(ops, e.getValue());
                        if (value.isError()) return DataResult.error(() -> value.errorMessage().orElse(""));
                        stack.components.put(type, value.getOrThrow());
                    }
                }
                return DataResult.success(stack);
            });
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.components);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Uses up items; a creative player keeps them. */
    public void consume(int amount, Player player) {
        if (player == null || !player.hasInfiniteMaterials()) shrink(amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return !isEmpty() && tag.contains(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(getItem()));
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(java.util.function.Predicate<net.minecraft.core.Holder<Item>> predicate) {
        return predicate.test(BuiltInRegistries.ITEM.wrapAsHolder(getItem()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> T set(DataComponentType<T> type, T value) {
        @SuppressWarnings("unchecked")
        T old = (T) (value == null ? components.remove(type) : components.put(type, value));
        return old;
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Two empty stacks that still hold different components compare unequal here, whereas the
        // game treats any two empty stacks as the same.
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
