/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Saves and loads a fixed list of slots, each under its index, leaving empty slots out. */
public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) output.store("Items." + slot, ItemStack.CODEC, items.get(slot));
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (int slot = 0; slot < items.size(); slot++) {
            items.set(slot, input.read("Items." + slot, ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
    }
}
