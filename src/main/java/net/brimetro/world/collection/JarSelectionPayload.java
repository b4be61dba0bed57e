/*
 * Applies a client's request to change a jar item's selection in the open menu. The record travels
 * as three var-ints, and handle checks it against the player's current menu before rewriting the
 * jar's contents and syncing the change.
 */
package net.brimetro.world.collection;

import net.brimetro.Brimetro;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record JarSelectionPayload(int container, int slot, int direction) implements CustomPacketPayload {
    public static final Type<JarSelectionPayload> TYPE = new Type<>(Brimetro.id("jar_selection"));
    public static final StreamCodec<RegistryFriendlyByteBuf, JarSelectionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, JarSelectionPayload::container,
            ByteBufCodecs.VAR_INT, JarSelectionPayload::slot,
            ByteBufCodecs.VAR_INT, JarSelectionPayload::direction,
            JarSelectionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(JarSelectionPayload request, ServerPlayer player) {
        var menu = player.containerMenu;
        // Only direction -1 or 1 through 10 passes; a stale container id, an out-of-range slot or
        // an invalid menu drops the request silently.
        if (menu.containerId != request.container || request.slot < 0 || request.slot >= menu.slots.size()
                || request.direction != -1 && (request.direction < 1 || request.direction > 10) || !menu.stillValid(player)) return;
        var slot = menu.getSlot(request.slot);
        var stack = slot.getItem();
        if (!slot.allowModification(player) || !stack.is(CollectionRegistry.JAR_ITEM.get())) return;
        var current = JarService.contents(stack);
        // Directions -1 and 1 go to select unchanged; 2 through 10 become choose indices 0 through
        // 8, so direction 5 chooses index 3.
        JarService.setContents(stack, request.direction <= 1 ? current.select(request.direction) : current.choose(request.direction - 2));
        slot.setChanged();
        // Sends the edited stack back to the client.
        menu.broadcastChanges();
    }
}
