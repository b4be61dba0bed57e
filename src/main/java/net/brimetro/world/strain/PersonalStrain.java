/*
 * Defines the immutable record for a player-bred strain, its codec, and cross, which derives one
 * from its parents. The id is a SHA-256 digest of the sorted parent ids, so crossing the same
 * parents in any order gives the same id and the same effect-shuffle seed. The compact
 * constructors of PersonalStrain, Effect and Parent throw IllegalArgumentException on any broken
 * invariant. So decoding, crossing and direct construction all reject bad data the same way.
 */
package net.brimetro.world.strain;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

import net.brimetro.world.consumption.SensoryProfile;

/** Deterministic, immutable player-created cultivar descriptor. */
public record PersonalStrain(
        String id,
        List<String> parents,
        int color,
        List<Effect> effects,
        Morphology morphology,
        int postFx
) {
    /**
     * post_fx is optional and accepts -1 to 31. A missing or -1 value is replaced by legacyPostFx
     * from the parents.
     */
    public static final Codec<PersonalStrain> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(PersonalStrain::id),
            Codec.STRING.listOf().fieldOf("parents").forGetter(PersonalStrain::parents),
            Codec.INT.fieldOf("color").forGetter(PersonalStrain::color),
            Effect.CODEC.listOf().fieldOf("effects").forGetter(PersonalStrain::effects),
            Morphology.SAVED_FIELD.forGetter(PersonalStrain::morphology),
            Codec.intRange(-1, 31).optionalFieldOf("post_fx", -1)
                    .forGetter(PersonalStrain::postFx)
    ).apply(i, (id, parents, color, effects, morphology, profile) -> new PersonalStrain(
            id, parents, color, effects, morphology,
            profile < 0 ? legacyPostFx(parents) : profile)));

    /**
     * The shorter constructors default the morphology to LEGACY and derive postFx from the
     * parents' catalog profiles.
     */
    public PersonalStrain(
            String id, List<String> parents, int color, List<Effect> effects
    ) {
        this(id, parents, color, effects, Morphology.LEGACY, legacyPostFx(parents));
    }

    public PersonalStrain(
            String id, List<String> parents, int color, List<Effect> effects,
            Morphology morphology
    ) {
        this(id, parents, color, effects, morphology, legacyPostFx(parents));
    }

    public PersonalStrain {
        // List.copyOf gives immutable lists and throws on null elements.
        parents = List.copyOf(parents);
        effects = List.copyOf(effects);
        Objects.requireNonNull(morphology);
        // Requires 2 to 9 distinct parents, already sorted, each lowercase letters, digits or
        // underscores. It also needs a 24-bit color, postFx 0 to 31, and 1 to 3 effects with
        // distinct ids. Because id must equal the digest of the parents, an edited id is rejected.
        boolean valid = parents.size() >= 2
                && parents.size() <= 9
                && new HashSet<>(parents).size() == parents.size()
                && parents.equals(parents.stream().sorted().toList())
                && !parents.stream().anyMatch(p -> !p.matches("[a-z0-9_]+"))
                && color >= 0 && color <= 0xFFFFFF
                && postFx >= 0 && postFx <= 31
                && !effects.isEmpty() && effects.size() <= 3
                && effects.stream().map(Effect::id).distinct().count() == effects.size()
                && identity(parents).equals(id);
        if (!valid) throw new IllegalArgumentException("Invalid personal strain: " + id);
    }

    /**
     * Combines each parent's catalog sensory profile through SensoryProfile.inherit.
     */
    private static int legacyPostFx(List<String> parents) {
        return SensoryProfile.inherit(parents.stream()
                .mapToInt(SensoryProfile::catalog).toArray());
    }

    /** The digest covers the canonical lineage only; display fields cannot fork a strain. */
    public static String identity(List<String> sortedParents) {
        // Hashes the parent ids joined by newlines in UTF-8, giving "personal_" followed by 64
        // lowercase hex characters. The catch branch only runs on a JVM without SHA-256, which
        // every Java platform must support.
        try {
            return "personal_" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(String.join("\n", sortedParents)
                            .getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(error);
        }
    }

    public static PersonalStrain cross(List<Parent> inputParents) {
        // Sorting first makes the input order irrelevant to the id, the color sums and the effect
        // merge.
        List<Parent> parents = inputParents.stream()
                .sorted(Comparator.comparing(Parent::id)).toList();
        List<String> ids = parents.stream().map(Parent::id).toList();
        String id = identity(ids);
        int red = 0, green = 0, blue = 0;
        TreeMap<String, Effect> inherited = new TreeMap<>();
        for (Parent parent : parents) {
            red += (parent.color() >> 16) & 0xFF;
            green += (parent.color() >> 8) & 0xFF;
            blue += parent.color() & 0xFF;
            for (Effect effect : parent.effects()) {
                // A shared effect keeps the larger seconds and the larger amplifier independently.
                // For example, (20s, 0) and (15s, 1) merge to (20s, 1).
                inherited.merge(effect.id(), effect, (first, second) -> new Effect(
                        first.id(), Math.max(first.seconds(), second.seconds()),
                        Math.max(first.amplifier(), second.amplifier())));
            }
        }
        ArrayList<Effect> effects = new ArrayList<>(inherited.values());
        // The seed is the 16 hex characters right after "personal_", read as an unsigned 64-bit
        // number. Together with the TreeMap's sorted starting order, this makes the pick
        // reproducible per lineage.
        Collections.shuffle(effects, new Random(Long.parseUnsignedLong(id.substring(9, 25), 16)));
        // At most three effects survive the shuffle, then they are re-sorted by id to match the
        // stored form.
        if (effects.size() > 3) effects.subList(3, effects.size()).clear();
        effects.sort(Comparator.comparing(Effect::id));
        int count = parents.size();
        // Guards the averaging below. For example, 0xFF0000 and 0x0000FF average red and blue to
        // 127.5, which rounds to 128, giving 0x800080.
        if (count == 0) throw new IllegalArgumentException("Missing parents");
        int color = (Math.round((float) red / count) << 16)
                | (Math.round((float) green / count) << 8)
                | Math.round((float) blue / count);
        // The constructor re-validates here, so one parent, more than nine parents or a repeated
        // parent id throws.
        return new PersonalStrain(
                id, ids, color, effects,
                Morphology.inherit(parents.stream().map(Parent::morphology).toList(), id),
                SensoryProfile.inherit(parents.stream().mapToInt(Parent::postFx).toArray()));
    }

    public record Effect(String id, int seconds, int amplifier) {
        public Effect {
            // Effect ids must be namespaced, durations must be 15 to 30 seconds, and the amplifier
            // must be 0 or 1.
            if (!id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")
                    || seconds < 15 || seconds > 30
                    || amplifier < 0 || amplifier > 1) {
                throw new IllegalArgumentException("Invalid inherited effect: " + id);
            }
        }

        public static final Codec<Effect> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("id").forGetter(Effect::id),
                Codec.INT.fieldOf("seconds").forGetter(Effect::seconds),
                Codec.INT.fieldOf("amplifier").forGetter(Effect::amplifier)
        ).apply(i, Effect::new));
    }

    public record Parent(
            String id, int color, List<Effect> effects, Morphology morphology, int postFx
    ) {
        /**
         * Catalog parents take their morphology from MorphologyCatalog.forId and their postFx from
         * SensoryProfile.catalog.
         */
        public Parent(String id, int color, List<Effect> effects) {
            this(id, color, effects, MorphologyCatalog.forId(id),
                    SensoryProfile.catalog(id));
        }

        public Parent(
                String id, int color, List<Effect> effects, Morphology morphology
        ) {
            this(id, color, effects, morphology, SensoryProfile.catalog(id));
        }

        public Parent {
            effects = List.copyOf(effects);
            Objects.requireNonNull(morphology);
            // A parent needs a lowercase id, a 24-bit color, postFx 0 to 31 and at least one
            // effect; there is no upper limit on its effects.
            if (!id.matches("[a-z0-9_]+") || color < 0 || color > 0xFFFFFF
                    || postFx < 0 || postFx > 31 || effects.isEmpty()) {
                throw new IllegalArgumentException("Invalid parent cultivar: " + id);
            }
        }
    }
}
