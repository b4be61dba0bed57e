/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

/** The game server: one world, its players, data packs and queued work. */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
        advancements.load(getResourceManager());
    }

    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    /** The recipes; the host loads them once the mod has registered its serializers. */
    public RecipeManager getRecipeManager() { return recipes; }
    public ResourceManager getResourceManager() { return ResourceManager.CLASSPATH; }
    public int getTickCount() { return tickCount; }

    /** Runs work on the server thread; the stand-in has only that thread, so it runs at once. */
    public void execute(Runnable task) { task.run(); }

    public void schedule(TickTask task) { tasks.add(task); }

    /** One server tick: queued work, then the world. */
    public void tick() {
        tickCount++;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        overworld.tick();
    }
}
