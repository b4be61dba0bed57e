/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.ItemLike;

/** A kept copy of a non-empty stack; each create hands out a fresh copy. */
public final class ItemStackTemplate {
    public static final Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(ItemStackTemplate::fromNonEmptyStack, ItemStackTemplate::create);
    private final ItemStack value;

    public ItemStackTemplate(ItemLike item) {
        this(new ItemStack(item));
    }

    private ItemStackTemplate(ItemStack value) {
        if (value.isEmpty()) throw new IllegalArgumentException("Empty stack in template");
        this.value = value.copy();
    }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        return new ItemStackTemplate(stack);
    }

    public static ItemStackTemplate fromStack(ItemStack stack) {
        return stack.isEmpty() ? null : new ItemStackTemplate(stack);
    }

    public ItemStack create() {
        return value.copy();
    }

    public int count() {
        return value.getCount();
    }

    public ItemStackTemplate withCount(int count) {
        return new ItemStackTemplate(value.copyWithCount(count));
    }

    public Item item() {
        return value.getItem();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStackTemplate other && ItemStack.matches(value, other.value);
    }

    @Override
    public int hashCode() {
        return value.getItem().hashCode() * 31 + value.getCount();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
