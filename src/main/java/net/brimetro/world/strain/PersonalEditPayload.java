/*
 * A network message asking to edit a personal strain's name, story and palette order. Its handler
 * passes the fields unchanged to PersonalService.edit for the sending server player.
 */
package net.brimetro.world.strain;

import net.brimetro.Brimetro;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record PersonalEditPayload(String strainId, String name, String story, int paletteOrder) implements CustomPacketPayload {
    public static final Type<PersonalEditPayload> TYPE = new Type<>(Brimetro.id("personal_edit"));
    /**
     * Fields are written in record order. The three strings are capped at 128, 48 and 2048
     * characters, and longer ones fail to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PersonalEditPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(128), PersonalEditPayload::strainId,
            ByteBufCodecs.stringUtf8(48), PersonalEditPayload::name,
            ByteBufCodecs.stringUtf8(2048), PersonalEditPayload::story,
            ByteBufCodecs.VAR_INT, PersonalEditPayload::paletteOrder,
            PersonalEditPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PersonalEditPayload payload, ServerPlayer player) {
        PersonalService.edit(player, payload.strainId, payload.name, payload.story, payload.paletteOrder);
    }
}
