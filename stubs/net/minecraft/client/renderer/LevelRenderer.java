/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

/** Draws the level's blocks; nothing is drawn here. */
public class LevelRenderer {
    public void allChanged() {
    }
}
