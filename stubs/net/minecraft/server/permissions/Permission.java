/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.permissions;

/** A right a command source may hold, granted from an operator level up. */
public record Permission(String name, int level) {
}
