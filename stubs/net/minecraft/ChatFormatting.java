/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_GRAY, GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, GOLD, OBFUSCATED, BOLD, ITALIC
}
