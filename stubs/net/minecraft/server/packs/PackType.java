/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
