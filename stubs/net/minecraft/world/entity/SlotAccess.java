/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** One place a stack is kept, such as the cursor. */
public interface SlotAccess {
    ItemStack get();

    boolean set(ItemStack stack);
}
