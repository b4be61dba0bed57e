/*
 * Sends custom payloads on NeoForge, either from the client to the server or from the server to
 * one player.
 */
package net.brimetro.neoforge.platform;

import net.brimetro.platform.services.INetworkHelper;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;

public class NeoForgeNetworkHelper implements INetworkHelper {
    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // A player without a connection, or whose connection no longer accepts messages, is
        // skipped, and the payload is silently dropped instead of sent.
        if (player.connection == null || !player.connection.isAcceptingMessages()) {
            return;
        }

        PacketDistributor.sendToPlayer(player, payload);
    }
}
