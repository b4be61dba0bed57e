/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    /** The server-side player whose connection this client uses; the host sets it on joining. */
    public static ServerPlayer connection;

    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.receive(true, payload, connection);
    }
}
