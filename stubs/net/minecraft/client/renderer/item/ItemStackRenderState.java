/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

/** What item a model holds this frame. */
public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;

    /** Hands the item to the frame's draw list with the pose it is drawn in. */
    public void submit(PoseStack pose, SubmitNodeCollector collector, int packedLight, int overlay, int outlineColor) {
        if (!stack.isEmpty()) collector.submitItem(pose, stack);
    }
}
