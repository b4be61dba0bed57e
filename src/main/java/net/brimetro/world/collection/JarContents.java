/*
 * Holds a jar's stored buds as an immutable value and computes every change as a new instance.
 * insert and extract copy the entry list, edit it, and pass it through rebuild, which recomputes
 * the dominant strain id before constructing the result. The compact constructor copies the list
 * and wraps the selected index into range, so each instance keeps selected valid. recovery flags
 * data that insert refuses to change, and JarService.accepts decides which stacks may enter at
 * all.
 */
package net.brimetro.world.collection;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record JarContents(int schemaVersion, List<ItemStackTemplate> entries, String dominant, int selected) {
    /**
     * Limit on the total item count across all entries, and separately on the number of entries.
     * insert clamps to it, and recovery flags either one being exceeded.
     */
    public static final int CAPACITY = 64;
    public static final JarContents EMPTY = new JarContents(1, List.of(), "", 0);

    /**
     * Only entries is required. A payload lacking schema_version, dominant or selected decodes
     * with 1, an empty id and 0.
     */
    public static final Codec<JarContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("schema_version", 1).forGetter(JarContents::schemaVersion),
            ItemStackTemplate.CODEC.listOf().fieldOf("entries").forGetter(JarContents::entries),
            Codec.STRING.optionalFieldOf("dominant", "").forGetter(JarContents::dominant),
            Codec.INT.optionalFieldOf("selected", 0).forGetter(JarContents::selected)
    ).apply(instance, JarContents::new));

    public JarContents {
        entries = List.copyOf(entries);
        // floorMod wraps rather than clamps: with 3 entries, selected -1 becomes 2 and 4 becomes
        // 1, and an empty list forces 0.
        selected = entries.isEmpty() ? 0 : Math.floorMod(selected, entries.size());
    }

    public long count() {
        return entries.stream().mapToLong(ItemStackTemplate::count).sum();
    }

    // True when the stored data is unknown or invalid and must not be mutated further.
    public boolean recovery() {
        // Flags schema versions other than 1 and 2, a total above CAPACITY, or more than CAPACITY
        // entries. It also flags any entry that JarService.accepts rejects or that holds more than
        // its item's max stack size.
        return (schemaVersion != 1 && schemaVersion != 2) || count() > CAPACITY || entries.size() > CAPACITY
                || entries.stream().anyMatch(template -> {
                    ItemStack stack = template.withCount(1).create();
                    return !JarService.accepts(stack) || template.count() > stack.getMaxStackSize();
                });
    }

    public JarContents select(int delta) {
        // Only the sign of delta counts, and zero steps backward like a negative value: with 3
        // entries and selected 0, select(-5) gives 2.
        return new JarContents(schemaVersion, entries, dominant, entries.isEmpty() ? 0
                : Math.floorMod(selected + (delta > 0 ? 1 : -1), entries.size()));
    }

    public JarContents choose(int index) {
        // An out-of-range index returns this unchanged instead of wrapping.
        return index >= 0 && index < entries.size() ? new JarContents(schemaVersion, entries, dominant, index) : this;
    }

    public ItemStack stackAt(int index) {
        if (index < 0 || index >= entries.size())
            return ItemStack.EMPTY;
        ItemStackTemplate template = entries.get(index);
        ItemStack prototype = template.withCount(1).create();
        // Builds from a count-1 prototype so the count can be capped at the max stack size. An
        // entry whose item is empty yields ItemStack.EMPTY.
        return prototype.isEmpty() ? ItemStack.EMPTY
                : prototype.copyWithCount(Math.min(template.count(), prototype.getMaxStackSize()));
    }

    public ItemStack selectedStack() {
        return stackAt(selected);
    }

    public record Insertion(JarContents contents, int accepted) {}

    public record Extraction(JarContents contents, ItemStack stack) {}

    public Insertion insert(ItemStack incoming) {
        if (recovery() || !JarService.accepts(incoming))
            return new Insertion(this, 0);
        // Clamps to the free space: with 60 stored and 10 incoming, accepted is 4 and the caller
        // keeps the other 6.
        int accepted = (int) Math.min(incoming.getCount(), CAPACITY - count());
        if (accepted <= 0)
            return new Insertion(this, 0);
        ArrayList<ItemStackTemplate> changed = new ArrayList<>(entries);
        int index = -1;
        // Merges into the first entry with the same item and components that still has room for
        // the whole accepted amount. A partial fit is not topped up; the amount goes to new
        // entries instead.
        for (int i = 0; i < changed.size(); i++) {
            if (ItemStack.isSameItemSameComponents(changed.get(i).create(), incoming)
                    && changed.get(i).count() + accepted <= incoming.getMaxStackSize()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ItemStack stack = changed.get(index).create();
            stack.grow(accepted);
            changed.set(index, ItemStackTemplate.fromNonEmptyStack(stack));
        } else {
            int left = accepted, moved;
            // Splits into max-stack-sized entries: accepting 40 of an item that stacks to 16 adds
            // entries of 16, 16 and 8.
            while (left > 0) {
                moved = Math.min(left, incoming.getMaxStackSize());
                changed.add(ItemStackTemplate.fromNonEmptyStack(incoming.copyWithCount(moved)));
                left -= moved;
            }
        }
        return new Insertion(rebuild(changed, selected), accepted);
    }

    public Extraction extract(int index, int maximum) {
        if (index < 0 || index >= entries.size() || maximum <= 0)
            return new Extraction(this, ItemStack.EMPTY);
        ArrayList<ItemStackTemplate> changed = new ArrayList<>(entries);
        ItemStackTemplate original = changed.get(index);
        ItemStack prototype = original.withCount(1).create();
        if (prototype.isEmpty())
            return new Extraction(this, ItemStack.EMPTY);
        // Takes at most one stack: an entry of 10 with maximum 64 and max stack 64 moves 10 and
        // removes the entry.
        int moved = Math.min(original.count(), Math.min(maximum, prototype.getMaxStackSize()));
        ItemStack result = prototype.copyWithCount(moved);
        int remaining = original.count() - moved;
        if (remaining == 0)
            changed.remove(index);
        else
            changed.set(index, original.withCount(remaining));
        // Keeps the selection on the same position, or on the new last entry when the removed one
        // was last. An emptied list gives -1, which rebuild raises to 0.
        return new Extraction(rebuild(changed, Math.min(index, changed.size() - 1)), result);
    }

    // Recomputes the dominant strain, keeping the previous one on ties.
    private JarContents rebuild(List<ItemStackTemplate> list, int selection) {
        LinkedHashMap<String, Long> counts = new LinkedHashMap<>();
        for (ItemStackTemplate t : list) {
            StrainDefinition strain = PersonalStacks.findFromBud(t.create());
            String id = strain == null ? "" : strain.getId();
            // Buds that resolve to no strain are tallied together under the empty id.
            counts.merge(id, (long) t.count(), Long::sum);
        }
        long largest = counts.values().stream().mapToLong(Long::longValue).max().orElse(0);
        // Ties go first to the previous dominant, then to the first id in list order: counts A=5,
        // B=5 with previous B keep B. An empty list leaves no counts, so the result is the empty
        // id.
        String winner = counts.getOrDefault(dominant, -1L) == largest ? dominant
                : counts.entrySet().stream().filter(e -> e.getValue() == largest).map(Map.Entry::getKey).findFirst()
                        .orElse("");
        return new JarContents(schemaVersion, list, winner, Math.max(0, selection));
    }
}
