/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final Identifier TALKED_TO_VILLAGER = Identifier.withDefaultNamespace("talked_to_villager");

    private Stats() {
    }
}
