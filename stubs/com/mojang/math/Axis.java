/* Stand-in for the game type of this name: only the members the mod calls. */
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A rotation axis. */
public record Axis(Vector3f direction) {
    public static final Axis XP = new Axis(new Vector3f(1, 0, 0));
    public static final Axis YP = new Axis(new Vector3f(0, 1, 0));
    public static final Axis ZP = new Axis(new Vector3f(0, 0, 1));

    public Quaternionf rotation(float radians) { return new Quaternionf().rotationAxis(radians, direction); }
    public Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
