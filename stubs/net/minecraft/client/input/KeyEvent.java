/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.input;

/** A key press. */
public record KeyEvent(int key, int scancode, int modifiers, boolean repeat) {
}
