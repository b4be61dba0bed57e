/*
 * Carries a client's herbarium request to the server and dispatches it by the action string.
 * handle rejects dead players and oversized strings, then routes specimen_ actions to
 * SpecimenService and favorite and target to the player's state in HerbariumSavedData. Excursion
 * and work go to CompanionService, and the four order actions go to OrderService. Unrecognised
 * actions are dropped without a reply.
 */
package net.brimetro.world.herbarium;

import java.util.Locale;
import java.util.Set;

import net.brimetro.Brimetro;
import net.brimetro.world.economy.OrderService;
import net.brimetro.world.entity.npc.CompanionService;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * A herbarium action sent by the client: specimen submissions, favorites, breeding target, companion
 * actions and connoisseur orders. {@code buyer} is the entity id of the connoisseur involved, if any.
 */
public record ResearchActionPayload(String action, String target, int buyer) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ResearchActionPayload> TYPE =
            new CustomPacketPayload.Type<>(Brimetro.id("research_action"));

    /**
     * Fields go on the wire in record order: action and target as UTF-8 strings, buyer as a
     * VarInt.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ResearchActionPayload::action,
                    ByteBufCodecs.STRING_UTF8, ResearchActionPayload::target,
                    ByteBufCodecs.VAR_INT, ResearchActionPayload::buyer,
                    ResearchActionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ResearchActionPayload payload, ServerPlayer player) {
        if (!player.isAlive()) return;
        // Requests with an action over 24 characters or a target over 128 are dropped before any
        // lookup.
        if (payload.action.length() > 24 || payload.target.length() > 128) return;
        HerbariumSavedData data = HerbariumSavedData.get(player.level());

        if (payload.action.startsWith("specimen_")) {
            try {
                // The suffix after specimen_ is upper-cased into a Kind name, so specimen_bud
                // selects Kind.BUD; buyer is passed to the service.
                SpecimenService.submit(player, payload.target, payload.buyer,
                        SpecimenProgress.Kind.valueOf(payload.action.substring("specimen_".length()).toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) { /* unknown specimen kind or empty id */ }
            return;
        }

        if (payload.action.equals("favorite")) {
            // Only strains known to the server catalog can be favorited.
            PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
            if (StrainCatalog.get(payload.target) != null) {
                state.collection().favorite(payload.target);
                data.setDirty();
                data.sync(player, false);
            }
            return;
        }

        if (payload.action.equals("target")) {
            PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
            StrainDefinition strain = StrainCatalog.get(payload.target);
            // Empty clears the target; otherwise it must be a known strain.
            if (payload.target.isEmpty() || strain != null) {
                state.setTarget(payload.target);
                data.setDirty();
                data.sync(player, false);
            }
            return;
        }

        if (payload.action.equals("excursion") || payload.action.equals("work")) {
            if (!(player.level().getEntity(payload.buyer) instanceof ConnoisseurEntity buyer) || !buyer.isAlive()) return;
            // work passes true and excursion passes false; the connoisseur only has to exist in
            // this level and be alive.
            CompanionService.action(player, buyer, payload.action.equals("work"));
            return;
        }

        // Any action outside these four order actions ends here without effect.
        if (!Set.of("orders", "accept", "deliver", "abandon").contains(payload.action)) return;

        // The connoisseur must be alive, within range, and not trading with another player.
        if (!(player.level().getEntity(payload.buyer) instanceof ConnoisseurEntity buyer)
                || !buyer.isAlive() || player.distanceToSqr(buyer) > 64 || (buyer.isTrading() && buyer.getTradingPlayer() != player)) return;
        try {
            OrderService.handle(player, payload.action);
            // The connoisseur's entity id is sent with the sync.
            data.sync(player, false, payload.buyer);
        } catch (IllegalArgumentException exception) {
            // Only IllegalArgumentException is caught: it is logged and the player gets a generic
            // invalid-order message.
            Brimetro.LOGGER.error("Order action failed: {}", exception.getMessage());
            player.sendSystemMessage(Component.translatable("orders.brimetro.invalid"));
        }
    }
}
