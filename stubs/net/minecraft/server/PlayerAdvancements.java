/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementProgressAccess;

/** One player's progress on every advancement. */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgressAccess::start);
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.criteria().contains(criterion) && AdvancementProgressAccess.completed(getOrStartProgress(advancement)).add(criterion);
    }

    public boolean revoke(AdvancementHolder advancement, String criterion) {
        return AdvancementProgressAccess.completed(getOrStartProgress(advancement)).remove(criterion);
    }
}
