/*
 * Records specimen submissions as one bitmask per strain id, bit 1 << ordinal for each Kind, and
 * serialises the map as is.
 */
package net.brimetro.world.herbarium;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Specimens submitted by one player, per strain id: one bit per {@link Kind} in a single integer.
 */
public final class SpecimenProgress {
    public enum Kind { SEED, HEMP, BUD }

    private final Map<String, Integer> samples = new HashMap<>();

    /**
     * Saved values must lie in 1..7, the non-empty masks of three kinds.
     */
    public static final Codec<SpecimenProgress> CODEC = Codec.unboundedMap(Codec.STRING, Codec.intRange(1, 7))
            .xmap(values -> { SpecimenProgress progress = new SpecimenProgress(); progress.samples.putAll(values); return progress; },
                    progress -> Map.copyOf(progress.samples));

    public boolean has(String id, Kind kind) { return (samples.getOrDefault(id, 0) & (1 << kind.ordinal())) != 0; }

    public boolean submit(String id, Kind kind) {
        if (id == null || id.isBlank()) throw new IllegalArgumentException("Empty specimen identity");
        if (has(id, kind)) return false;
        // OR-merges the new bit: SEED then BUD gives 1 | 4 = 5.
        samples.merge(id, 1 << kind.ordinal(), (a, b) -> a | b);
        return true;
    }
}
