/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/** Takes what a frame draws, each with the pose it is drawn in. */
public interface SubmitNodeCollector {
    void submitItem(PoseStack pose, ItemStack stack);

    void submitHand(PoseStack pose, HumanoidArm side);
}
