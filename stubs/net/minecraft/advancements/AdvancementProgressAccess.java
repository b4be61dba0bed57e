/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.advancements;

import java.util.Set;

/** Lets the player's advancement record start and change progress. */
public final class AdvancementProgressAccess {
    private AdvancementProgressAccess() {
    }

    public static AdvancementProgress start(AdvancementHolder advancement) { return new AdvancementProgress(advancement); }
    public static Set<String> completed(AdvancementProgress progress) { return progress.completed; }
}
