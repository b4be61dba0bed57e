/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return server.overworld().players(); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : getPlayers()) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    public int getSimulationDistance() { return 10; }
}
