/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A crafting grid's stacks, row by row. */
public class CraftingInput implements RecipeInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // Keeps the grid as given. The game trims empty outer rows and columns, so one stack in a
        // 3x3 grid becomes a 1x1 input there.
        if (items.size() != width * height) throw new IllegalArgumentException("A " + width + "x" + height + " grid needs " + width * height + " stacks");
        return new CraftingInput(width, height, items);
    }

    public int width() { return width; }
    public int height() { return height; }
    public List<ItemStack> items() { return items; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public int size() { return items.size(); }
    public int ingredientCount() { return (int) items.stream().filter(stack -> !stack.isEmpty()).count(); }
}
