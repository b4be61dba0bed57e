/*
 * Holds one player's order cycle. propose sets an offer, accept activates it and starts the
 * cooldown, and complete or abandon clears it, with complete also remembering its strains. propose
 * is refused while an order is active, and accept is refused while the cooldown runs; the codec
 * rebuilds the same state from saved data.
 */
package net.brimetro.world.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

/** Per-player order state: current offer, acceptance cooldown and the strains of the last completed order. */
public final class OrderProgress {
    public static final Codec<OrderProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Offer.CODEC.optionalFieldOf("offer").forGetter(state -> Optional.ofNullable(state.offer)),
            Codec.BOOL.optionalFieldOf("active", false).forGetter(state -> state.active),
            Codec.LONG.optionalFieldOf("last_accepted", -24_000L).forGetter(state -> state.lastAccepted),
            Codec.STRING.listOf().optionalFieldOf("last_completed", List.of()).forGetter(state -> state.lastCompleted)
    ).apply(instance, (offer, active, last, completed) -> {
        OrderProgress state = new OrderProgress();
        state.offer = offer.orElse(null);
        // An active flag saved without an offer is dropped, so a decoded state is never active
        // without an offer.
        state.active = active && state.offer != null;
        state.lastAccepted = last;
        state.lastCompleted = List.copyOf(completed);
        return state;
    }));

    private Offer offer;
    private boolean active;
    /**
     * Starting 24,000 ticks before zero makes a fresh state available at game time 0 for any
     * interval up to 24,000.
     */
    private long lastAccepted = -24_000L;
    private List<String> lastCompleted = List.of();

    public Offer offer() { return offer; }
    public boolean active() { return active; }
    public List<String> lastCompleted() { return lastCompleted; }

    public boolean available(long gameTime, long intervalTicks) {
        // A game time earlier than the last acceptance never counts as available.
        return gameTime >= lastAccepted && gameTime - lastAccepted >= intervalTicks;
    }

    public boolean offerExpired(long gameTime, long intervalTicks) {
        // No offer at all counts as expired, and an active offer never does.
        return offer == null || !active && gameTime >= offer.createdAt()
                && gameTime - offer.createdAt() >= intervalTicks;
    }

    public void propose(Offer candidate) {
        if (active) throw new IllegalStateException("Active order cannot reroll");
        offer = candidate;
    }

    public boolean accept(long gameTime, long intervalTicks) {
        // Only acceptance sets the cooldown; abandon and complete leave lastAccepted alone, so the
        // next order still waits out the interval from the last acceptance.
        if (offer == null || active || !available(gameTime, intervalTicks)) return false;
        active = true;
        lastAccepted = gameTime;
        return true;
    }

    public boolean abandon() {
        if (!active) return false;
        active = false;
        offer = null;
        return true;
    }

    public boolean complete() {
        if (!active || offer == null) return false;
        // The offer already holds an unmodifiable copy made by List.copyOf, so it is kept as is.
        lastCompleted = offer.strains();
        active = false;
        offer = null;
        return true;
    }

    public record Offer(List<String> strains, int quantity, int reward, long createdAt) {
        public static final Codec<Offer> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.listOf().fieldOf("strains").forGetter(Offer::strains),
                Codec.intRange(1, 64).fieldOf("quantity").forGetter(Offer::quantity),
                Codec.intRange(1, 64).fieldOf("reward").forGetter(Offer::reward),
                Codec.LONG.fieldOf("created_at").forGetter(Offer::createdAt)
        ).apply(instance, Offer::new));

        public Offer(List<String> strains, int quantity, int reward, long createdAt) {
            // The list is copied before the check, and the quantity and reward ranges are enforced
            // only by the codec, not by this constructor.
            strains = List.copyOf(strains);
            if (strains.size() != 2 || strains.get(0).equals(strains.get(1))) {
                throw new IllegalArgumentException("Order requires two distinct strains");
            }
            this.strains = strains;
            this.quantity = quantity;
            this.reward = reward;
            this.createdAt = createdAt;
        }
    }
}
