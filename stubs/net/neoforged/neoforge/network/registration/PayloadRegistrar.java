/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Payload types with their codec and handler, one table per direction. */
public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_CLIENT = new HashMap<>();
    /**
     * Here the version shows up only in duplicate errors, while NeoForge also compares it with the
     * other side's version when connecting.
     */
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_SERVER, type, new Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_CLIENT, type, new Channel<>(codec, handler));
        return this;
    }

    private void add(Map<CustomPacketPayload.Type<?>, Channel<?>> table, CustomPacketPayload.Type<?> type, Channel<?> channel) {
        if (table.putIfAbsent(type, channel) != null) throw new IllegalArgumentException(version + ": " + type + " is already registered");
    }

    /** Writes the payload to bytes and reads it back, as the wire would; unregistered types fail. */
    public static <T extends CustomPacketPayload> T transmit(boolean toServer, T payload) {
        return channel(toServer, payload).transmit(payload);
    }

    /** Hands a payload that arrived to its handler on behalf of the given player. */
    public static <T extends CustomPacketPayload> void receive(boolean toServer, T payload, Player player) {
        Channel<T> channel = channel(toServer, payload);
        // The handler runs at once on the caller's thread with a context that only supplies the
        // player, whereas NeoForge by default runs handlers on the game's main thread.
        channel.handler.handle(channel.transmit(payload), () -> player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Channel<T> channel(boolean toServer, T payload) {
        Channel<T> channel = (Channel<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        if (channel == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        return channel;
    }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        T transmit(T payload) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, payload);
            return codec.decode(new RegistryFriendlyByteBuf(buffer.toByteArray()));
        }
    }
}
