/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which criteria of one advancement a player has met. */
public class AdvancementProgress {
    private final AdvancementHolder advancement;
    final Set<String> completed = new LinkedHashSet<>();

    AdvancementProgress(AdvancementHolder advancement) { this.advancement = advancement; }

    public boolean isDone() { return !advancement.criteria().isEmpty() && completed.containsAll(advancement.criteria()); }
    public Iterable<String> getCompletedCriteria() { return Set.copyOf(completed); }
}
