/*
 * Holds one player's herbarium progress: discovery sets for seeds, hemp, smoked strains, buds and
 * researched crosses, plus the breeding target, order progress, collection, specimen and companion
 * records. HerbariumSavedData owns one instance per player and changes it through the unlock and
 * record methods. It serialises the state with CODEC both to disk and, as JSON, to the client.
 * Each unlock method returns whether the id was new, and callers use that to decide whether to
 * save, announce and sync.
 */
package net.brimetro.world.herbarium;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.brimetro.world.economy.OrderProgress;
import net.brimetro.world.entity.npc.CompanionProgress;
import net.brimetro.world.entity.npc.ConnoisseurVariants;

public class PlayerHerbariumState {
    /** Specimens the player has submitted. */
    private SpecimenProgress specimens = new SpecimenProgress();
    /** Companion progress keyed by connoisseur variant id. */
    private final Map<String, CompanionProgress> companions = new HashMap<>();
    /** Strains whose seeds have been discovered. */
    private final Set<String> discoveredSeeds = new HashSet<>();
    /**
     * Strains whose hemp has been discovered; hemp unlocks the cooking and seed-from-hemp recipes.
     */
    private final Set<String> discoveredHemp = new HashSet<>();
    /** Strains the player has smoked. */
    private final Set<String> discoveredSmoked = new HashSet<>();
    /** Strains whose buds have been discovered; unlocks their derived recipes. */
    private final Set<String> discoveredBuds = new HashSet<>();
    /** Crossed strains the player has researched. */
    private final Set<String> craftedCrosses = new HashSet<>();
    /** The player's breeding target; empty means none. */
    private String target = "";
    /**
     * Replaced on load by the saved collection, or a fresh one when the key is absent.
     */
    private BotanicalCollection collection = new BotanicalCollection();
    /**
     * Replaced on load by the saved order progress, or a fresh instance for saves without orders.
     */
    private OrderProgress orders = new OrderProgress();

    /**
     * seeds, hemp and smoked are required, and every later key is optional with an empty default,
     * so states saved before those keys existed still load. Sets are written as lists in no fixed
     * order.
     */
    public static final Codec<PlayerHerbariumState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().fieldOf("seeds").forGetter(s -> new ArrayList<>(s.discoveredSeeds)),
            Codec.STRING.listOf().fieldOf("hemp").forGetter(s -> new ArrayList<>(s.discoveredHemp)),
            Codec.STRING.listOf().fieldOf("smoked").forGetter(s -> new ArrayList<>(s.discoveredSmoked)),
            Codec.STRING.listOf().optionalFieldOf("buds", List.of()).forGetter(s -> new ArrayList<>(s.discoveredBuds)),
            Codec.STRING.listOf().optionalFieldOf("crosses", List.of()).forGetter(s -> new ArrayList<>(s.craftedCrosses)),
            Codec.STRING.optionalFieldOf("target", "").forGetter(s -> s.target),
            OrderProgress.CODEC.optionalFieldOf("orders").forGetter(s -> Optional.of(s.orders)),
            // Saves without a version read as 2; the current version written is 5.
            Codec.INT.optionalFieldOf("data_version", 2)
                    .forGetter(s -> 5),
            BotanicalCollection.CODEC.optionalFieldOf("collection")
                    .forGetter(s -> Optional.of(s.collection)),
            Codec.unboundedMap(Codec.STRING, CompanionProgress.CODEC)
                    .optionalFieldOf("companions", Map.of()).forGetter(s -> s.companions),
            SpecimenProgress.CODEC.optionalFieldOf("specimens").forGetter(s -> Optional.of(s.specimens))
    ).apply(i, (seeds, hemp, smoked, buds, crosses, target, orders, dataVersion, collection, companions, specimens) -> {
        // Decoding fills the final fields of a new instance instead of passing values to a
        // constructor.
        PlayerHerbariumState s = new PlayerHerbariumState();
        s.discoveredSeeds.addAll(seeds);
        s.discoveredHemp.addAll(hemp);
        s.discoveredSmoked.addAll(smoked);
        // smoking a strain always means knowing its bud
        s.discoveredBuds.addAll(buds);
        s.discoveredBuds.addAll(smoked);
        s.craftedCrosses.addAll(crosses);
        s.target = target;
        s.orders = orders.orElseGet(OrderProgress::new);
        s.collection = collection.orElseGet(BotanicalCollection::new);
        s.companions.putAll(companions);
        s.specimens = specimens.orElseGet(SpecimenProgress::new);
        return s;
    }));

    public SpecimenProgress specimens() { return specimens; }

    /** Progress for the given connoisseur variant, created on first use. */
    public CompanionProgress companion(int roleOrdinal) {
        // The ordinal is turned into the variant's string id, so saved companion entries are keyed
        // by that id, not by the ordinal.
        String id = ConnoisseurVariants.ALL.get(roleOrdinal).id();
        return companions.computeIfAbsent(id, ignored -> new CompanionProgress());
    }
    /** Always non-null; old saves get an empty collection. */
    public BotanicalCollection collection() { return collection; }

    /**
     * Read-only views of the live sets: callers cannot modify them but do see later unlocks.
     */
    public Set<String> getDiscoveredSeeds() { return Collections.unmodifiableSet(discoveredSeeds); }
    public Set<String> getDiscoveredHemp() { return Collections.unmodifiableSet(discoveredHemp); }
    public Set<String> getDiscoveredSmoked() { return Collections.unmodifiableSet(discoveredSmoked); }
    public Set<String> getDiscoveredBuds() { return Collections.unmodifiableSet(discoveredBuds); }
    public Set<String> getCraftedCrosses() { return Collections.unmodifiableSet(craftedCrosses); }
    /** Empty means no breeding target. */
    public String getTarget() { return target; }
    /**
     * Not validated here; ResearchActionPayload checks that the id is empty or a known strain
     * before calling it.
     */
    public void setTarget(String targetId) { this.target = targetId; }
    public OrderProgress getOrders() { return orders; }
    /**
     * Like the other unlock and record methods, returns the result of Set.add: true only when the
     * id was not yet present.
     */
    public boolean unlockBud(String id) { return discoveredBuds.add(id); }
    public boolean recordCross(String id) { return craftedCrosses.add(id); }

    public boolean hasSeed(String strain) {
        return discoveredSeeds.contains(strain);
    }

    public boolean hasHemp(String strain) {
        return discoveredHemp.contains(strain);
    }

    public boolean hasSmoked(String strain) {
        return discoveredSmoked.contains(strain);
    }

    public boolean unlockSeed(String strain) {
        return discoveredSeeds.add(strain);
    }

    public boolean unlockHemp(String strain) {
        return discoveredHemp.add(strain);
    }

    /** Smoking a strain also discovers its bud; returns true if either was new. */
    public boolean unlockSmoked(String strain) {
        // The bud is added into a local first so the || below cannot skip it when the smoked id is
        // new.
        boolean bud = discoveredBuds.add(strain);
        return discoveredSmoked.add(strain) || bud;
    }
}
