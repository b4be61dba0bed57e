/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text shown when a widget is hovered. */
public record Tooltip(Component message) {
    public static Tooltip create(Component message) { return new Tooltip(message); }
}
