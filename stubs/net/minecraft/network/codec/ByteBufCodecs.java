/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    private ByteBufCodecs() {
    }

    public static StreamCodec<FriendlyByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> b.writeUtf(s, maxLength), b -> b.readUtf(maxLength));
    }

    public static <B extends FriendlyByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list() {
        return element -> StreamCodec.of((b, list) -> {
            b.writeVarInt(list.size());
            for (V v : list) element.encode(b, v);
        }, b -> {
            int size = b.readVarInt();
            List<V> out = new ArrayList<>();
            for (int i = 0; i < size; i++) out.add(element.decode(b));
            return out;
        });
    }

    /** Sends a codec-encoded value as its JSON text. */
    public static <V> StreamCodec<RegistryFriendlyByteBuf, V> fromCodecWithRegistries(Codec<V> codec) {
        // The value travels as JSON text of at most 262144 characters, while the game writes it as
        // a binary tag through registry-aware ops.
        return StreamCodec.of((b, v) -> b.writeUtf(codec.encodeStart(JsonOps.INSTANCE, v).getOrThrow().toString(), 262144),
                b -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(b.readUtf(262144))).getOrThrow());
    }
}
