/*
 * Bundles herbarium data into a custom network payload: three string lists named seeds, hemp and
 * smoked, a flag for opening the screen, a JSON state string and an integer buyer value.
 */
package net.brimetro.world.herbarium;

import java.util.List;

import net.brimetro.Brimetro;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncHerbariumPayload(
        List<String> seeds,
        List<String> hemp,
        List<String> smoked,
        boolean openScreen,
        String stateJson,
        int buyer
) implements CustomPacketPayload {

    public static final Type<SyncHerbariumPayload> TYPE = new Type<>(
            Brimetro.id("sync_herbarium")
    );

    /**
     * Fields are encoded and decoded in the order listed here, which must match the record's
     * constructor order. The codec caps stateJson at 262144 characters and sends buyer as a
     * variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncHerbariumPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncHerbariumPayload::seeds,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncHerbariumPayload::hemp,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncHerbariumPayload::smoked,
            ByteBufCodecs.BOOL, SyncHerbariumPayload::openScreen,
            ByteBufCodecs.stringUtf8(262144), SyncHerbariumPayload::stateJson,
            ByteBufCodecs.VAR_INT, SyncHerbariumPayload::buyer,
            SyncHerbariumPayload::new
    );

    /**
     * Returns the shared TYPE, so every instance is identified by the brimetro:sync_herbarium
     * id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
