/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
