/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

/** Draws the player's own hands and held items; here it poses them and hands them to the collector. */
public class FirstPersonHandsAndItemsRenderer {
    private final Minecraft minecraft;

    public FirstPersonHandsAndItemsRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Both hands for one frame, as the player holds and uses their items. */
    public void submitHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector nodeCollector, int packedLight) {
        LocalPlayer player = minecraft.player;
        FirstPersonHandsAndItemsRenderState state = new FirstPersonHandsAndItemsRenderState();
        state.useItemRemainingTicks = player.getUseItemRemainingTicks();
        state.mainHandRenderState.stack = player.getMainHandItem();
        state.offHandRenderState.stack = player.getOffhandItem();
        state.mainHandUseDuration = player.getMainHandItem().getItem().getUseDuration(player.getMainHandItem(), player);
        state.offHandUseDuration = player.getOffhandItem().getItem().getUseDuration(player.getOffhandItem(), player);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = hand == InteractionHand.MAIN_HAND ? player.getMainHandItem() : player.getOffhandItem();
            submitArmWithItem(new PlayerRenderState(), state, partialTick, 0.0F, hand, 0.0F, stack, 0.0F, poseStack, nodeCollector, packedLight);
        }
    }

    /** Lifts an item being eaten toward the mouth. */
    private void applyEatTransform(PoseStack pose, float partialTick, HumanoidArm holdingArm, float useItemRemainingTicks, int swingArm) {
        pose.translate(0.0F, Math.min(1.0F, useItemRemainingTicks / 32.0F) * 0.1F, 0.0F);
    }

    private void submitPlayerHand(PoseStack poseStack, SubmitNodeCollector nodeCollector, int packedLight, HumanoidArm side, PlayerRenderState playerRenderState) {
        nodeCollector.submitHand(poseStack, side);
    }

    /** One hand's item: an item being eaten or drunk from this hand is lifted to the mouth first. */
    private void submitArmWithItem(PlayerRenderState playerRenderState, FirstPersonHandsAndItemsRenderState state, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress, PoseStack poseStack, SubmitNodeCollector nodeCollector, int packedLight) {
        LocalPlayer player = minecraft.player;
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        poseStack.pushPose();
        ItemUseAnimation animation = stack.getItem().getUseAnimation(stack);
        if (player.isUsingItem() && player.getUsedItemHand() == hand && (animation == ItemUseAnimation.EAT || animation == ItemUseAnimation.DRINK)) {
            applyEatTransform(poseStack, partialTick, arm, state.useItemRemainingTicks, hand == InteractionHand.MAIN_HAND ? state.mainHandUseDuration : state.offHandUseDuration);
        }
        (hand == InteractionHand.MAIN_HAND ? state.mainHandRenderState : state.offHandRenderState).submit(poseStack, nodeCollector, packedLight, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
