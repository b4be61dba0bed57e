/*
 * Keeps three separate sets of string ids and one favorite id, and converts them to and from saved
 * data through a Mojang serialization codec. Callers add ids with record, naming a category, and
 * read each category back as a set they cannot change.
 */
package net.brimetro.world.herbarium;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BotanicalCollection {

    private final Set<String> jarred = new HashSet<>();

    private final Set<String> potted = new HashSet<>();

    private final Set<String> cultivated = new HashSet<>();

    private String favorite = "";

    /**
     * Each set is written as a list copy in hash-set order. Missing fields decode as empty lists
     * or an empty favorite, and duplicate ids in a list collapse into one set entry.
     */
    public static final Codec<BotanicalCollection> CODEC = RecordCodecBuilder.create(b -> b.group(
            Codec.STRING.listOf().optionalFieldOf("jarred", List.of()).forGetter(s -> new ArrayList<>(s.jarred)),
            Codec.STRING.listOf().optionalFieldOf("potted", List.of()).forGetter(s -> new ArrayList<>(s.potted)),
            Codec.STRING.listOf().optionalFieldOf("cultivated", List.of()).forGetter(s -> new ArrayList<>(s.cultivated)),
            Codec.STRING.optionalFieldOf("favorite", "").forGetter(s -> s.favorite)
    ).apply(b, (jarred, potted, cultivated, favorite) -> {
        BotanicalCollection collection = new BotanicalCollection();
        collection.jarred.addAll(jarred);
        collection.potted.addAll(potted);
        collection.cultivated.addAll(cultivated);
        collection.favorite = favorite;
        return collection;
    }));

    /**
     * The view shows later additions to the set, but any attempt to change it through the view
     * throws.
     */
    public Set<String> jarred() { return Collections.unmodifiableSet(this.jarred); }

    public Set<String> potted() { return Collections.unmodifiableSet(this.potted); }

    public Set<String> cultivated() { return Collections.unmodifiableSet(this.cultivated); }

    public String favorite() { return this.favorite; }

    /**
     * Stores the id as given, without checking it against the three sets.
     */
    public void favorite(String id) { this.favorite = id; }

    /**
     * Returns true only for a known kind and a new id. For example, calling record("x","potted")
     * twice gives true, then false. An unknown kind changes nothing.
     */
    public boolean record(String id, String kind) {
        return switch (kind) {
            case "jarred" -> this.jarred.add(id);
            case "potted" -> this.potted.add(id);
            case "cultivated" -> this.cultivated.add(id);
            default -> false;
        };
    }
}
