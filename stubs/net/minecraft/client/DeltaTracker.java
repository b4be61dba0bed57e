/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client;

/** The part of a tick that has passed when a frame is drawn. */
public record DeltaTracker(float partialTick) {
    public float getGameTimeDeltaPartialTick(boolean ignoreFreeze) { return partialTick; }
}
