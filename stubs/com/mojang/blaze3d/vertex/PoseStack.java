/* Stand-in for the game type of this name: only the members the mod calls. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** The current model transform. */
public class PoseStack {
    private final java.util.ArrayDeque<Matrix4f> saved = new java.util.ArrayDeque<>();
    private Matrix4f pose = new Matrix4f();

    public Matrix4f pose() { return pose; }
    public void pushPose() { saved.push(new Matrix4f(pose)); }
    public void popPose() { pose = saved.pop(); }
    public void translate(float x, float y, float z) { pose.translate(x, y, z); }
    public void scale(float x, float y, float z) { pose.scale(x, y, z); }
    public void mulPose(Matrix4f matrix) { pose.mul(matrix); }
}
