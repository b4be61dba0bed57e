/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots (hotbar first) and the offhand slot, 40. */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return getItem(selected); }

    public int getFreeSlot() {
        for (int slot = 0; slot < 36; slot++) if (items.get(slot).isEmpty()) return slot;
        return -1;
    }

    /** Merges the stack into matching stacks, then empty slots; true if it all went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The game first tops up the selected slot and the offhand; this stub merges only into
        // slots 0 to 35, in order, and never into the offhand.
        for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
            ItemStack current = items.get(slot);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                int moved = Math.min(stack.getCount(), Math.min(current.getMaxStackSize(), getMaxStackSize()) - current.getCount());
                if (moved > 0) {
                    current.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = getFreeSlot(); slot >= 0 && !stack.isEmpty(); slot = getFreeSlot()) {
            items.set(slot, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    public int countItem(ItemStack like) {
        int count = 0;
        for (ItemStack stack : items) if (stack.is(like.getItem())) count += stack.getCount();
        return count;
    }

    public void removeMatching(ItemStack like, int count) {
        for (int slot = 0; slot < items.size() && count > 0; slot++) {
            ItemStack stack = items.get(slot);
            if (!stack.is(like.getItem())) continue;
            int taken = Math.min(count, stack.getCount());
            stack.shrink(taken);
            count -= taken;
        }
    }
}
