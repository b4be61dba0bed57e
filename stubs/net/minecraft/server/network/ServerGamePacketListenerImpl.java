/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** A player's link to the server; it keeps the payloads sent to the player in order. */
public class ServerGamePacketListenerImpl {
    public final List<CustomPacketPayload> sent = new ArrayList<>();
    private final ServerPlayer player;
    private boolean open = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    public boolean isAcceptingMessages() { return open; }
    public void disconnect() { open = false; }

    public void send(CustomPacketPayload payload) {
        if (open) sent.add(payload);
    }
}
