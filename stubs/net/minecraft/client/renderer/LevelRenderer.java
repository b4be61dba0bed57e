/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

/** Draws the level's blocks; nothing is drawn here, it only counts full rebuilds asked for. */
public class LevelRenderer {
    private int rebuilds;

    public void allChanged() { rebuilds++; }
    public int rebuilds() { return rebuilds; }
}
