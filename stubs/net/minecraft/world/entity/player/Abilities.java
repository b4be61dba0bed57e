/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.player;

/** What a player's game mode allows. */
public class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
