/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.item.ItemStackRenderState;

/** What the first-person hands need to draw one frame. */
public class FirstPersonHandsAndItemsRenderState {
    public boolean isScoping;
    public int mainHandUseDuration;
    public int offHandUseDuration;
    public int useItemRemainingTicks;
    public final ItemStackRenderState mainHandRenderState = new ItemStackRenderState();
    public final ItemStackRenderState offHandRenderState = new ItemStackRenderState();
}
