/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/** Draws the player's own hands and held items; here it only poses them and draws nothing. */
public class FirstPersonHandsAndItemsRenderer {
    private final Minecraft minecraft;

    public FirstPersonHandsAndItemsRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Lifts an item being eaten toward the mouth. */
    private void applyEatTransform(PoseStack pose, float partialTick, HumanoidArm holdingArm, float useItemRemainingTicks, int swingArm) {
        pose.translate(0.0F, Math.min(1.0F, useItemRemainingTicks / 32.0F) * 0.1F, 0.0F);
    }

    private void submitPlayerHand(PoseStack poseStack, SubmitNodeCollector nodeCollector, int packedLight, HumanoidArm side, PlayerRenderState playerRenderState) {
    }

    private void submitArmWithItem(PlayerRenderState playerRenderState, FirstPersonHandsAndItemsRenderState state, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress, PoseStack poseStack, SubmitNodeCollector nodeCollector, int packedLight) {
    }
}
