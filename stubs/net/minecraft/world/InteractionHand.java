/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
