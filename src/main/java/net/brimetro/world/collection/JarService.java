/*
 * Keeps a jar item's two components in step. The bundle contents component holds the items, and
 * the JarContents component mirrors them together with the dominant strain and any legacy schema-1
 * entry list. contents reads the current view, insert and extract apply a JarContents change and
 * write it back through setContents, and prepareBundle and readBundle refresh the mirror from the
 * bundle. Every write path ends in updateDisplay, which also sets custom model data from the item
 * count and the dominant strain's color. palette maps a strain to an index of PALETTE, and record
 * logs jarred strains in the player's herbarium.
 */
package net.brimetro.world.collection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brimetro.version.VersionContent;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomModelData;

public final class JarService {
    private JarService() {}

    public static boolean accepts(ItemStack stack) {
        // Rejects any stack that does not resolve to a strain. It also rejects stacks that carry
        // container, bundle or jar contents, so jars and bundles cannot be stored inside a jar.
        return !stack.isEmpty() && PersonalStacks.findFromBud(stack) != null && !stack.has(DataComponents.CONTAINER)
                && !stack.has(DataComponents.BUNDLE_CONTENTS)
                && !stack.has(CollectionRegistry.JAR_CONTENTS.get());
    }

    // Prefers the native bundle component unless it is an empty leftover next to legacy (schema 1) entries.
    public static JarContents contents(ItemStack jar) {
        JarContents old = jar.getOrDefault(CollectionRegistry.JAR_CONTENTS.get(), JarContents.EMPTY);
        BundleContents nativeContents = jar.get(DataComponents.BUNDLE_CONTENTS);
        // Falls back to the legacy entries only when the schema is 1, the bundle is empty and the
        // entries are not. In every other case where a bundle is present, the bundle wins.
        if (nativeContents != null
                && (old.schemaVersion() != 1 || !nativeContents.isEmpty() || old.entries().isEmpty()))
            return fromBundle(nativeContents, old.dominant());
        return old;
    }

    private static JarContents fromBundle(BundleContents bundle, String previous) {
        // Uses the same tally and tie rule as JarContents.rebuild, keeping previous when it still
        // has the largest count. The result is always marked schema 2.
        LinkedHashMap<String, Long> quantities = new LinkedHashMap<>();
        for (ItemStackTemplate entry : bundle.items()) {
            StrainDefinition strain = PersonalStacks.findFromBud(entry.create());
            quantities.merge(strain == null ? "" : strain.getId(), (long) entry.count(), Long::sum);
        }
        long max = quantities.values().stream().mapToLong(Long::longValue).max().orElse(0);
        String dominant = quantities.getOrDefault(previous, -1L) == max ? previous
                : quantities.entrySet().stream().filter(e -> e.getValue() == max).map(Map.Entry::getKey).findFirst()
                        .orElse("");
        // A negative selected index from the bundle is raised to 0.
        return new JarContents(2, bundle.items(), dominant, Math.max(0, bundle.getSelectedItemIndex()));
    }

    public static void prepareBundle(ItemStack jar) {
        JarContents old = jar.getOrDefault(CollectionRegistry.JAR_CONTENTS.get(), JarContents.EMPTY);
        BundleContents current = jar.get(DataComponents.BUNDLE_CONTENTS);
        // Data in recovery with no bundle items to show loses its bundle component. It keeps only
        // the stored JarContents, unchanged.
        if (old.recovery() && (current == null || current.isEmpty())) {
            jar.remove(DataComponents.BUNDLE_CONTENTS);
            return;
        }
        // Seeds the bundle from the stored entries when it is missing, or when a schema-1 jar has
        // an empty bundle but stored entries. This matches the case that contents treats as
        // legacy.
        if (current == null || (old.schemaVersion() == 1 && current.isEmpty() && !old.entries().isEmpty()))
            jar.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(old.entries()));
        BundleContents ready = jar.get(DataComponents.BUNDLE_CONTENTS);
        if (ready != null)
            updateDisplay(jar, fromBundle(ready, old.dominant()));
    }

    public static void readBundle(ItemStack jar) {
        BundleContents current = jar.get(DataComponents.BUNDLE_CONTENTS);
        if (current == null)
            return;
        JarContents old = jar.getOrDefault(CollectionRegistry.JAR_CONTENTS.get(), JarContents.EMPTY);
        updateDisplay(jar, fromBundle(current, old.dominant()));
    }

    public static void setContents(ItemStack jar, JarContents contents) {
        // Contents in recovery are stored unchanged without any bundle, so the items stay only in
        // the JarContents component.
        if (contents.recovery()) {
            jar.remove(DataComponents.BUNDLE_CONTENTS);
            updateDisplay(jar, contents);
            return;
        }
        // Selection is applied through the mutable bundle's toggleSelectedItem. The display is
        // rebuilt from the bundle as written, so the stored mirror becomes schema 2 with a
        // recomputed dominant.
        var mutable = VersionContent.mutableBundle(new BundleContents(contents.entries()));
        mutable.toggleSelectedItem(contents.selected());
        jar.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
        updateDisplay(jar, fromBundle(mutable.toImmutable(), contents.dominant()));
    }

    private static void updateDisplay(ItemStack jar, JarContents contents) {
        jar.set(CollectionRegistry.JAR_CONTENTS.get(), contents);
        // Tries the catalog first, then the jar's own buds, so a strain id the catalog lacks can
        // still supply a color.
        StrainDefinition strain = StrainCatalog.get(contents.dominant());
        if (strain == null)
            for (ItemStackTemplate sample : contents.entries()) {
                StrainDefinition resolved = PersonalStacks.findFromBud(sample.create());
                if (resolved != null && resolved.getId().equals(contents.dominant())) {
                    strain = resolved;
                    break;
                }
            }
        // The single float is the total item count. The single color is the dominant strain's, or
        // the same value as the last PALETTE entry when no strain matches.
        jar.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of((float) contents.count()), List.of(),
                List.of(), List.of(strain == null ? 0xcfd5ce : strain.getColor())));
    }

    public static int insert(ItemStack jar, ItemStack source) {
        var result = contents(jar).insert(source);
        // The source shrinks only after the new contents are written, and only by the accepted
        // amount, so leftover items stay in the caller's stack.
        if (result.accepted() > 0) {
            setContents(jar, result.contents());
            source.shrink(result.accepted());
        }
        return result.accepted();
    }

    public static ItemStack extract(ItemStack jar, int index, int count) {
        var result = contents(jar).extract(index, count);
        // A failed extraction writes nothing back to the jar.
        if (!result.stack().isEmpty())
            setContents(jar, result.contents());
        return result.stack();
    }

    // Index of the PALETTE entry closest in RGB space to the strain's color.
    public static int palette(String id) {
        StrainDefinition strain = StrainCatalog.get(id);
        // An unknown id returns 7, the last PALETTE index.
        if (strain == null)
            return 7;
        int color = strain.getColor(), best = 0;
        long distance = Long.MAX_VALUE;
        for (int i = 0; i < PALETTE.length; i++) {
            int c = PALETTE[i];
            int dr = ((color >> 16) & 255) - ((c >> 16) & 255), dg = ((color >> 8) & 255) - ((c >> 8) & 255),
                    db = (color & 255) - (c & 255);
            // Uses squared RGB distance, and the strict less-than keeps the lower index on ties. A
            // strain colored 0xcfd5ce matches index 7 at distance 0.
            long d = dr * dr + dg * dg + db * db;
            if (d < distance) {
                distance = d;
                best = i;
            }
        }
        return best;
    }

    public static final int[] PALETTE = { 0x487444, 0x9baf47, 0x2b986b, 0x80509e, 0xb591c5, 0xc96f9c, 0xc79c48,
            0xcfd5ce };

    public static void record(Player actor, ItemStack jar) {
        // Runs only for server-side players.
        if (!(actor instanceof ServerPlayer player))
            return;
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
        boolean changed = false;
        for (ItemStackTemplate entry : contents(jar).entries()) {
            StrainDefinition strain = PersonalStacks.findFromBud(entry.create());
            if (strain != null)
                changed |= state.collection().record(strain.getId(), "jarred");
        }
        if (changed) {
            // Marks the saved data dirty before reconciling milestones and syncing to the player.
            data.setDirty();
            data.reconcileCollectionMilestones(player, state);
            data.sync(player, false);
        }
    }
}
