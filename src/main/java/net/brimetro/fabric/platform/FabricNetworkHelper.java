/*
 * Fabric's side of the network service, sending custom payloads through Fabric's networking API.
 * Services.load picks it by its net.brimetro.fabric package when Fabric runs.
 */
package net.brimetro.fabric.platform;

import net.brimetro.platform.services.INetworkHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class FabricNetworkHelper implements INetworkHelper {
    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Goes to this one player only.
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // Goes from the client over its current connection.
        ClientPlayNetworking.send(payload);
    }
}
