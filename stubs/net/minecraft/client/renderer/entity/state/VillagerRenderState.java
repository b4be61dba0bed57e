/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

/** What a villager-shaped model needs to draw one frame. */
public class VillagerRenderState {
    public final ItemStackRenderState heldItem = new ItemStackRenderState();
    public boolean isUnhappy;
}
