/*
 * Carries a player's high state from server to client as a custom packet. The fields are written
 * as varints and two booleans, followed by a counted list of profile strings of at most 128
 * characters each. The reader rejects a negative count or a count above four before reading any
 * string. It freezes the list with List.copyOf, so decoded payloads are immutable.
 */
package net.brimetro.world.consumption;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.Brimetro;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client view of the high state: level, pending amount, status flags and active visual profiles. */
public record HighPayload(int level, int pending, boolean greenout, boolean withdrawal, List<String> visuals) implements CustomPacketPayload {
	public static final Type<HighPayload> TYPE = new Type<>(Brimetro.id("high"));
	public static final StreamCodec<RegistryFriendlyByteBuf, HighPayload> STREAM_CODEC = StreamCodec.of(
			(buf, v) -> {
				buf.writeVarInt(v.level()); buf.writeVarInt(v.pending()); buf.writeBoolean(v.greenout()); buf.writeBoolean(v.withdrawal());
				buf.writeVarInt(v.visuals().size()); for (String s : v.visuals()) buf.writeUtf(s, 128);
			},
			buf -> {
				int level = buf.readVarInt(), pending = buf.readVarInt(); boolean green = buf.readBoolean(), withdrawal = buf.readBoolean();
				// Four matches the cap HighService.applyDose keeps on active visuals, so a larger
				// count can only come from a malformed buffer.
				int count = buf.readVarInt(); if (count < 0 || count > 4) throw new IllegalArgumentException("Invalid visual count");
				ArrayList<String> visuals = new ArrayList<>(count); for (int i = 0; i < count; i++) visuals.add(buf.readUtf(128));
				return new HighPayload(level, pending, green, withdrawal, List.copyOf(visuals));
			});
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
