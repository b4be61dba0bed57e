/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemStack;

/** What item a model holds this frame. */
public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;
}
