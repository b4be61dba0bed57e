/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
