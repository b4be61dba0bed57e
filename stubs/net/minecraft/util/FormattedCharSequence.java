/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.util;

/** One laid-out line of text. */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String text();
}
