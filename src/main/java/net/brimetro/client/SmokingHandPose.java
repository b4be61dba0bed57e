/*
 * Builds a matrix that eases the held hand into a smoking pose over the first four ticks of use,
 * mirrored for the left arm.
 */
package net.brimetro.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;

/**
 * Eases the hand into a smoking pose over four ticks: a short lift, a quarter
 * turn and a slight tilt.
 */
public final class SmokingHandPose {
	private SmokingHandPose() {
	}

	public static void apply(PoseStack pose, float partialTick, HumanoidArm arm, float remainingTicks, int duration) {
		// Elapsed ticks count from the start of use; e.g. duration 32, remaining 32 and partial
		// tick 0.5 give -0.5, clamped to no movement.
		pose.mulPose(transform(arm, duration - remainingTicks + partialTick - 1.0F));
	}

	public static Matrix4f transform(HumanoidArm arm, float elapsedTicks) {
		float progress = Math.clamp(elapsedTicks / 4.0F, 0.0F, 1.0F);
		// Smoothstep easing: progress 0.25 gives 0.156 and 0.5 gives 0.5, so motion starts and
		// ends gently.
		float approach = progress * progress * (3.0F - 2.0F * progress);
		// The sign mirrors the sideways shift and the Y and Z turns for the left arm; the X tilt
		// is not mirrored.
		int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
		return new Matrix4f()
				.translate(sign * approach * 0.6F, approach * -0.5F, 0.0F)
				.rotateY(sign * approach * (float) Math.toRadians(90.0))
				.rotateX(approach * (float) Math.toRadians(10.0))
				.rotateZ(sign * approach * (float) Math.toRadians(30.0));
	}
}
