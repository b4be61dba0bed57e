/*
 * Computes and applies the arm and held-item transforms for a two-phase workshop animation. at()
 * turns elapsed ticks into an eased reach progress and a twist angle. applyArm and applyItem then
 * push translations, rotations and a scale onto the given PoseStack. The caller owns any push and
 * pop around them.
 */
package net.brimetro.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;

/**
 * Hand and item pose for the workshop animation: a smooth reach over the first
 * seven ticks, then either a single twist or repeated grinding turns.
 */
public record WorkshopHandPose(
        float side,
        float approach,
        float twist,
        boolean grinding,
        boolean activeHand,
        boolean turns
) {
    public static WorkshopHandPose at(HumanoidArm arm, float elapsed, boolean grinding, boolean activeHand) {
        float side = arm == HumanoidArm.RIGHT ? 1 : -1;
        // Reach progress clamps elapsed/7 to 0..1. At elapsed 3.5, raw is 0.5 and approach is 0.5.
        // At 1.75, raw is 0.25 and approach is 0.0625 × 2.5 = 0.15625.
        float raw = Math.max(0, Math.min(1, elapsed / 7.0f));
        // Smoothstep easing of the reach
        float approach = raw * raw * (3 - 2 * raw);
        int phaseLength = grinding ? 22 : 14;
        // The contact phase starts at tick 7 and lasts 22 ticks when grinding, 14 otherwise.
        // Grinding sweeps two full sine periods of ±19°. A plain twist rises once to 23° at
        // mid-phase and returns to 0.
        float contact = Math.max(0, Math.min(1, (elapsed - 7) / phaseLength));
        float twist = grinding
                ? (float) Math.sin(contact * Math.PI * 4) * 19
                : (float) Math.sin(contact * Math.PI) * 23;
        // When grinding, only the non-active hand turns. Otherwise only the right arm turns,
        // whatever activeHand says.
        return new WorkshopHandPose(side, approach, twist, grinding, activeHand, grinding ? !activeHand : arm == HumanoidArm.RIGHT);
    }

    public void applyArm(PoseStack pose, float fall) {
        // The fall offset is weighted by 1 − approach, so it fades out as the reach completes.
        float vertical = fall * 0.15f;
        // Only the active grinding hand sits slightly lower at full reach.
        float support = grinding && activeHand ? -0.055f : 0;
        pose.translate(side * (0.65f - 0.10f * approach), -0.97f + (0.39f + support) * approach - vertical * (1 - approach), -0.74f - 0.04f * approach);
        pose.mulPose(transform(Axis.ZP, side * (34 + 18 * approach)));
        pose.mulPose(transform(Axis.XP, -16 - 7 * approach));
        if (turns) pose.mulPose(transform(Axis.YP, twist));
        pose.translate(side * 5 / 16.0f, -0.125f, 0);
    }

    public void applyItem(PoseStack pose, float fall) {
        pose.translate(side * (0.56f - 0.55f * approach), -0.56f - fall * 0.6f * (1 - approach) + 0.25f * approach, -0.72f - 0.25f * approach);
        if (grinding) {
            // While grinding, the item follows about a quarter of the hand's twist around Y and
            // tilts forward 24° at full reach.
            pose.mulPose(transform(Axis.YP, side * -55 * approach + twist * 0.23f));
            pose.mulPose(transform(Axis.XP, 24 * approach));
        } else {
            pose.mulPose(transform(Axis.YP, side * -54 * approach));
            if (turns) {
                pose.mulPose(transform(Axis.ZP, twist));
            }
        }
        // At full reach the item is scaled to 0.52 of its size.
        float kept = 1 - 0.48f * approach;
        pose.scale(kept, kept, kept);
    }

    private static Matrix4f transform(Axis axis, float degrees) {
        return new Matrix4f().rotation(axis.rotationDegrees(degrees));
    }
}
