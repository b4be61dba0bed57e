/*
 * Keeps the record of player-created strains, keyed by strain id in insertion order. Each entry
 * holds the strain, the creator UUID as text, a name, a story and a palette order. Entries check
 * themselves on construction, so decoding, registration and edits share the same rules. The codec
 * stores the ledger as a list; on load it rejects duplicate ids and then rebuilds every off-matrix
 * morphology from the strain's parents. register adds or merges strains, and edit lets only the
 * creator change the text and order.
 */
package net.brimetro.world.strain;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PersonalLedger {
    /**
     * Immutable ledger row; a paletteOrder of -1 means no order was chosen, so the id-derived
     * default applies.
     */
    public record Entry(
            PersonalStrain strain, String creator, String name, String story, int paletteOrder
    ) {
        public Entry(
                PersonalStrain strain,
                String creator,
                String name,
                String story,
                int paletteOrder
        ) {
            // Parsed only to reject a creator that is not a UUID string, because UUID.fromString
            // throws IllegalArgumentException; the parsed value is discarded.
            UUID.fromString(creator);
            // -1 is the only value outside 0–8 that is allowed through.
            if (paletteOrder != -1 && !PersonalPalette.validOrder(paletteOrder)) {
                throw new IllegalArgumentException("Invalid personal palette order");
            }
            // Names are capped at 48 and stories at 2048 UTF-16 units. Names allow no control
            // characters, while stories allow only the newline, so a story "a\nb" passes and
            // "a\tb" throws.
            if (name.length() > 48 || story.length() > 2048 ||
                    name.codePoints().anyMatch(Character::isISOControl) ||
                    story.codePoints().anyMatch(c -> Character.isISOControl(c) && c != '\n')
            ) {
                throw new IllegalArgumentException("Invalid personal strain text");
            }
            this.strain = strain;
            this.creator = creator;
            this.name = name;
            this.story = story;
            this.paletteOrder = paletteOrder;
        }

        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                PersonalStrain.CODEC.fieldOf("strain").forGetter(Entry::strain),
                Codec.STRING.fieldOf("creator").forGetter(Entry::creator),
                Codec.STRING.fieldOf("name").forGetter(Entry::name),
                Codec.STRING.fieldOf("story").forGetter(Entry::story),
                Codec.INT.optionalFieldOf("palette_order", -1).forGetter(Entry::paletteOrder)
        ).apply(instance, Entry::new));

        public int effectivePaletteOrder() {
            // For example, an unset order on an id starting with "personal_" yields 0.
            return paletteOrder == -1 ? PersonalPalette.defaultOrder(strain.id()) : paletteOrder;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, which the encoded list then follows.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    public static final Codec<PersonalLedger> CODEC = Entry.CODEC.listOf()
            .xmap(values -> {
                    PersonalLedger ledger = new PersonalLedger();
                    for (Entry entry : values) {
                        // put returns the earlier entry when an id repeats, so a second entry for
                        // the same id aborts decoding instead of silently replacing the first.
                        if (ledger.entries.put(entry.strain().id(), entry) != null) {
                            throw new IllegalArgumentException("Duplicate personal cultivar");
                        }
                    }
                    // Runs only after every entry is in the map, so parent lookups see the whole
                    // ledger.
                    ledger.resolveLegacyMorphologies();
                    return ledger;
            }, ledger -> List.copyOf(ledger.entries.values()));

    public Entry get(String id) { return entries.get(id); }

    private void resolveLegacyMorphologies() {
        HashSet<String> visiting = new HashSet<>();
        // Iterates over a copy of the keys because resolveLegacy puts replacement entries into the
        // map while the loop runs. One visiting set is shared across roots because each call
        // removes its own id before it returns.
        for (String id : List.copyOf(entries.keySet())) resolveLegacy(id, visiting);
    }

    /**
     * Depth-first resolution of an id's morphology. Ids not in the ledger come from
     * MorphologyCatalog, and on-matrix morphologies are returned as they are. Any other entry is
     * rebuilt with the resolved morphology and stored back under the same id.
     */
    private Morphology resolveLegacy(String id, Set<String> visiting) {
        Entry entry = entries.get(id);
        if (entry == null) return MorphologyCatalog.forId(id);
        PersonalStrain strain = entry.strain();
        if (strain.morphology().onMatrix()) return strain.morphology();
        // visiting holds the ids on the current recursion path; meeting one again means a parent
        // chain loops back on itself, which aborts loading.
        if (!visiting.add(id)) throw new IllegalArgumentException("Cycle in saved personal morphology: " + id);
        // True when each parent is known to the ledger or the catalog; an empty parent list counts
        // as complete.
        boolean complete = strain.parents().stream().allMatch(parent -> entries.containsKey(parent) || MorphologyCatalog.contains(parent));
        // With an unknown parent and a nonzero family, the stored morphology is upgraded through
        // the catalog. Otherwise it is inherited from the recursively resolved parents.
        Morphology inherited = !complete && strain.morphology().family() != 0 ? 
            MorphologyCatalog.upgrade(strain.morphology()) : Morphology.inherit(strain.parents().stream().map(parent -> resolveLegacy(parent, visiting)).toList(), id);
        // Removed after resolving, so that two children sharing one parent are not taken for a
        // cycle.
        visiting.remove(id);
        PersonalStrain upgraded = new PersonalStrain(
                strain.id(),
                strain.parents(),
                strain.color(),
                strain.effects(),
                inherited);
        // The replacement goes through the Entry constructor, so the saved creator, text and order
        // are checked again.
        entries.put(id, new Entry(upgraded, entry.creator(), entry.name(), entry.story(), entry.paletteOrder()));
        return inherited;
    }

    /**
     * Read-only view backed by the live map, so it reflects later calls to register and edit.
     */
    public Collection<Entry> entries() { return Collections.unmodifiableCollection(entries.values()); }

    /**
     * For a known id, returns the stored entry if parents, colour and effects match, and throws on
     * any mismatch. A new id gets an entry with a blank name and story, order -1, and creator as
     * owner.
     */
    public Entry register(PersonalStrain strain, UUID creator) {
        Entry existing = entries.get(strain.id());
        if (existing != null) {
            PersonalStrain previous = existing.strain();
            if (!previous.parents().equals(strain.parents()) ||
                    previous.color() != strain.color() ||
                    !previous.effects().equals(strain.effects())) {
                throw new IllegalArgumentException("Conflicting personal strain genetics: " + strain.id());
            }
            // The only change allowed to an existing strain is swapping an off-matrix morphology
            // for an on-matrix one; creator, text and order are kept.
            if (!previous.morphology().onMatrix() && strain.morphology().onMatrix()) {
                existing = new Entry(
                        strain,
                        existing.creator(),
                        existing.name(),
                        existing.story(),
                        existing.paletteOrder());
                entries.put(strain.id(), existing);
            }
            return existing;
        }
        Entry entry = new Entry(strain, creator.toString(), "", "", -1);
        entries.put(strain.id(), entry);
        return entry;
    }

    public boolean edit(String id, UUID actor, String name, String story) {
        // Passing -1 keeps the entry's current palette order.
        return edit(id, actor, name, story, -1);
    }

    public boolean edit(
            String id,
            UUID actor,
            String name,
            String story,
            int order
    ) {
        Entry previous = entries.get(id);
        // An unknown id, or an actor other than the stored creator, returns false and leaves the
        // ledger unchanged.
        if (previous == null || !previous.creator().equals(actor.toString())) return false;
        // The name is stripped before the Entry checks, so surrounding spaces don't count toward
        // 48, while the story is kept as given. Text that fails the checks throws instead of
        // returning false.
        entries.put(id, new Entry(
                previous.strain(), previous.creator(), name.strip(), story,
                order == -1 ? previous.paletteOrder() : order));
        return true;
    }
}
