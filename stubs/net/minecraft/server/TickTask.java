/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server;

/** Work queued for a given server tick. */
public record TickTask(int tick, Runnable runnable) implements Runnable {
    @Override
    public void run() { runnable.run(); }
}
