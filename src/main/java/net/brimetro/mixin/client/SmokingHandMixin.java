/*
 * Changes first-person hand rendering during two kinds of item use. While an InhalationItem is in
 * use, SmokingHandPose replaces vanilla's eat transform. While a GrinderItem or DryBudItem is in
 * use, each hand's arm is drawn through a WorkshopHandPose, along with the item in the using hand
 * only, and vanilla's arm rendering is cancelled. Both hooks read the local player through the
 * shadowed minecraft field and leave vanilla alone when that player is null or the item does not
 * match.
 */
package net.brimetro.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.brimetro.client.SmokingHandPose;
import net.brimetro.client.WorkshopHandPose;
import net.brimetro.world.item.DryBudItem;
import net.brimetro.world.item.GrinderItem;
import net.brimetro.world.item.InhalationItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds inhalation items at the mouth while in use, and replaces the first-person arm and item
 * rendering with {@link WorkshopHandPose} while a grinder or dry bud is being used. All other
 * held items render vanilla.
 */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public class SmokingHandMixin {

    @Shadow @Final private Minecraft minecraft;

    @Inject(method="applyEatTransform", at = @At("HEAD"), cancellable = true)
    private void brimetro$holdAtMouth(
            PoseStack pose, float partialTick, HumanoidArm holdingArm,
            float useItemRemainingTicks, int swingArm, CallbackInfo ci) {
        LocalPlayer player = minecraft.player;
        if(player == null) return;
        Item item = player.getUseItem().getItem();
        if (item instanceof InhalationItem) {
            SmokingHandPose.apply(pose, partialTick, holdingArm, useItemRemainingTicks, swingArm);
            ci.cancel(); //skips vanilla's eat transform, leaving our pose in place
        }
    }

    /**
     * Shadow of the renderer's private hand-drawing method. Mixin binds calls to the target's real
     * method, so this throwing body never runs.
     */
    @Shadow
    private void submitPlayerHand(final PoseStack poseStack, final SubmitNodeCollector nodeCollector, final int packedLight, final HumanoidArm side, final PlayerRenderState playerRenderState) {
        throw new AssertionError();
    }

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void brimetro$workshopArms(final PlayerRenderState playerRenderState, final FirstPersonHandsAndItemsRenderState state, final float partialTick, final float pitch, final InteractionHand hand, final float swingProgress, final ItemStack stack, final float equipProgress, final PoseStack poseStack, final SubmitNodeCollector nodeCollector, final int packedLight, final CallbackInfo ci) {
        LocalPlayer player = minecraft.player;
        // Returning without cancelling lets vanilla draw the arm as usual when the player is
        // invisible, scoping or not using an item.
        if (player == null || player.isInvisible() || state.isScoping || !player.isUsingItem()) return;
        Item item = player.getUseItem().getItem();
        // active is true for a grinder and passive for a dry bud. WorkshopHandPose.at receives
        // only active, so a dry bud arrives there as false.
        boolean active = item instanceof GrinderItem;
        boolean passive = item instanceof DryBudItem;
        if (!active && !passive) return;
        // activeHand marks the hand holding the used item. The other hand still gets the workshop
        // arm pose, but its item is never drawn.
        boolean activeHand = player.getUsedItemHand() == hand;
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                ? player.getMainArm() : player.getMainArm().getOpposite();
        // Elapsed time is the used hand's total duration minus the remaining ticks, plus
        // partialTick. For example, 40 and 30 with partialTick 0.5 give 10.5. Because the used
        // hand picks the duration, both hands animate on the same clock.
        int useDuration = player.getUsedItemHand() == InteractionHand.MAIN_HAND
                ? state.mainHandUseDuration : state.offHandUseDuration;
        WorkshopHandPose pose = WorkshopHandPose.at(
                arm, useDuration - state.useItemRemainingTicks + partialTick, active, activeHand);
        poseStack.pushPose();
        pose.applyArm(poseStack, equipProgress);
        submitPlayerHand(poseStack, nodeCollector, packedLight, arm, playerRenderState);
        poseStack.popPose();
        if (activeHand) {
            poseStack.pushPose();
            pose.applyItem(poseStack, equipProgress);
            ItemStackRenderState renderState = hand == InteractionHand.MAIN_HAND
                    ? state.mainHandRenderState : state.offHandRenderState;
            renderState.submit(poseStack, nodeCollector, packedLight, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
        // Cancelling also suppresses vanilla's drawing of the non-active hand's held item.
        ci.cancel();
    }
}
