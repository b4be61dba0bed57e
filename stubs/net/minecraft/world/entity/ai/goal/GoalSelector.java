/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals by priority: a goal starts when it can be used and no running goal of the
 * same or a lower priority number holds one of its flags; it stops when it can't continue.
 */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    private record Entry(int priority, Goal goal, boolean[] running) {
    }

    public void addGoal(int priority, Goal goal) {
        entries.add(new Entry(priority, goal, new boolean[1]));
        entries.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Goal> getRunningGoals() {
        return entries.stream().filter(e -> e.running[0]).map(Entry::goal).toList();
    }

    public void tick() {
        for (Entry entry : entries) {
            if (entry.running[0] && !entry.goal.canContinueToUse()) stop(entry);
        }
        for (Entry entry : entries) {
            if (entry.running[0] || !free(entry) || !entry.goal.canUse()) continue;
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = locks.get(flag);
                if (holder != null) stop(holder);
                locks.put(flag, entry);
            }
            entry.running[0] = true;
            entry.goal.start();
        }
        for (Entry entry : entries) {
            if (entry.running[0]) entry.goal.tick();
        }
    }

    private boolean free(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && holder.priority <= entry.priority) return false;
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running[0] = false;
        entry.goal.stop();
        locks.values().removeIf(holder -> holder == entry);
    }
}
