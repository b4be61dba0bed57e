/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
