/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world;

/** What using an item, block or entity came to. */
public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
