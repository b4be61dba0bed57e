/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelTickEvent extends Event {
    private final Level level;

    protected LevelTickEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    /** Fired after a level has ticked. */
    public static class Post extends LevelTickEvent {
        public Post(Level level) { super(level); }
    }
}
