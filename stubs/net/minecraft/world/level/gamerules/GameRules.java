/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

/** The world's rules, each with its value. */
public class GameRules {
    public static final Rule<Boolean> MOB_GRIEFING = new Rule<>("mob_griefing", true);
    public static final Rule<Boolean> SPAWN_MOBS = new Rule<>("spawn_mobs", true);

    private final Map<Rule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }
    public <T> void set(Rule<T> rule, T value) { values.put(rule, value); }

    public record Rule<T>(String name, T defaultValue) {
    }
}
