/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client;

/** The view the world is drawn from; its field of view in degrees. */
public class Camera {
    private float fov = 70.0F;

    public float getFov() { return fov; }
}
