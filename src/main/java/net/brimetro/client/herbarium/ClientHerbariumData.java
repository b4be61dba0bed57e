/*
 * Static client-side copies of the local player's herbarium data, filled from SyncHerbariumPayload
 * messages. A payload whose state JSON contains "personal_catalog" only updates personal strain
 * entries and then returns. Any other payload replaces the seed, hemp and smoked id sets and the
 * decoded PlayerHerbariumState, and replaces the buyer when the new one is non-negative. The
 * initialized and personalInitialized flags keep the first sync of each kind silent, so toasts
 * appear only for strains completed or created later. clear resets all of this, including the
 * flags.
 */
package net.brimetro.client.herbarium;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brimetro.client.MilestoneHud;
import net.brimetro.version.PersonalPaletteRefresh;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.herbarium.SyncHerbariumPayload;
import net.brimetro.world.strain.PersonalLedger;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side cache of the local player's discovered sets.
 */
public final class ClientHerbariumData {
    private static final Set<String> SEEDS = new HashSet<>();
    private static final Set<String> HEMP = new HashSet<>();
    private static final Set<String> SMOKED = new HashSet<>();
    private static PlayerHerbariumState state = new PlayerHerbariumState();
    /**
     * -1 means no buyer. update only stores non-negative values, so a negative buyer in a payload
     * keeps the previous one.
     */
    private static int buyer = -1;
    private static boolean initialized = false, personalInitialized = false;
    /**
     * Ids already reported, so each completion or personal creation raises its toast at most once
     * until cleared.
     */
    private static final Set<String> KNOWN_COMPLETE = new HashSet<>(), KNOWN_PERSONAL = new HashSet<>();

    public static PlayerHerbariumState state() { return state; }
    public static int buyer() { return buyer; }

    /** Clears all client caches. */
    public static void clear() {
        PersonalPresentation.clear();
        update(List.of(), List.of(), List.of());
        state = new PlayerHerbariumState(); buyer = -1; initialized = false; personalInitialized = false; KNOWN_COMPLETE.clear(); KNOWN_PERSONAL.clear();
        MilestoneHud.clear();
    }

    /** Applies the compact JSON state, including the current research-trade buyer. */
    public static void update(SyncHerbariumPayload payload) {
        JsonObject json = JsonParser.parseString(payload.stateJson()).getAsJsonObject();
        if (json.has("personal_catalog")) {
            // Must be present whenever the catalog is: json.get returns null for a missing key,
            // and getAsBoolean then throws.
            boolean reset = json.get("personal_reset").getAsBoolean();
            // A reset also makes the batch count as a first sync, so re-sent entries raise no
            // toasts.
            if (reset) { PersonalPresentation.clear(); KNOWN_PERSONAL.clear(); personalInitialized = false; }
            boolean paletteChanged = false;
            for (var jsonEntry : json.getAsJsonArray("personal_catalog")) {
                // getOrThrow aborts the rest of the payload on the first malformed entry.
                var entry = PersonalLedger.Entry.CODEC.parse(JsonOps.INSTANCE, jsonEntry).getOrThrow();
                String personalId = entry.strain().id();
                if (personalInitialized && !KNOWN_PERSONAL.contains(personalId))
                    MilestoneHud.push(Component.translatable("toast.brimetro.personal_created"), PersonalPresentation.strainName(personalId), PersonalStacks.create(entry.strain(), PersonalStacks.Form.SEEDS, 1));
                KNOWN_PERSONAL.add(personalId);
                // The old palette order is read before put overwrites it, so a changed order can
                // be detected.
                int previous = PersonalPresentation.paletteOrder(entry.strain());
                PersonalPresentation.put(entry);
                paletteChanged |= previous != entry.effectivePaletteOrder();
            }
            personalInitialized = true;
            // The palette refresh runs at most once per payload, however many entries changed.
            if (paletteChanged) PersonalPaletteRefresh.refresh();
            // Personal payloads leave the sets, state and buyer untouched.
            return;
        }
        update(payload.seeds(), payload.hemp(), payload.smoked());
        state = PlayerHerbariumState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(payload.stateJson())).getOrThrow();
        var specimens = state.specimens();
        boolean anySpecimen = false;
        for (var strain : StrainCatalog.getAll()) {
            String strainId = strain.getId();
            boolean hasSeed = specimens.has(strainId, SpecimenProgress.Kind.SEED);
            boolean hasHemp = specimens.has(strainId, SpecimenProgress.Kind.HEMP);
            boolean hasBud = specimens.has(strainId, SpecimenProgress.Kind.BUD);
            if (hasSeed || hasHemp || hasBud) anySpecimen = true;
            // A strain counts as complete only with all three specimen kinds.
            boolean done = hasSeed && hasHemp && hasBud;
            if (done) {
                // Ids are recorded even during the first sync, so completions that already existed
                // never raise a toast.
                if (initialized && !KNOWN_COMPLETE.contains(strainId))
                    MilestoneHud.push(Component.translatable("toast.brimetro.herbarium_complete"), strain.getNameComponent(), new ItemStack(strain.getBudItem()));
                KNOWN_COMPLETE.add(strainId);
            }
        }
        // First sync with no progress at all: show the welcome toast.
        if (!initialized && !anySpecimen && payload.seeds().isEmpty()
                && payload.hemp().isEmpty() && payload.smoked().isEmpty()
                && !payload.openScreen()) {
            MilestoneHud.pushLogo(Component.translatable("toast.brimetro.welcome_title"),
                    Component.translatable("toast.brimetro.welcome_subtitle"));
        }
        // Set after the loop, so completions in the first sync are recorded silently.
        initialized = true;
        if (payload.buyer() >= 0) buyer = payload.buyer();
    }
    private ClientHerbariumData() {}

    public static synchronized void update(List<String> seeds, List<String> hemp, List<String> smoked) {
        // Each list replaces its set rather than merging into it; duplicate ids collapse.
        SEEDS.clear();
        SEEDS.addAll(seeds);
        HEMP.clear();
        HEMP.addAll(hemp);
        SMOKED.clear();
        SMOKED.addAll(smoked);
    }

    public static synchronized boolean hasSeed(String strainId) {
        return SEEDS.contains(strainId);
    }

    public static synchronized boolean hasHemp(String strainId) {
        return HEMP.contains(strainId);
    }

    public static synchronized boolean hasSmoked(String strainId) {
        return SMOKED.contains(strainId);
    }
}
