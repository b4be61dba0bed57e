/*
 * Keeps player-bred strains consistent between item stacks, the world's saved herbarium ledger and
 * connected clients. canonical and register both rebuild an off-matrix strain's morphology from
 * its parents' profiles when every parent resolves. register then rewrites the stack from the
 * entry the ledger returns. register and edit mark the saved data dirty and ask it to sync each
 * online player. sync remembers, per player, the entries last sent and ships only the changed
 * ones, in batches of eight, flagging the first message for an unseen player as a reset.
 */
package net.brimetro.world.strain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.brimetro.Brimetro;
import net.brimetro.platform.Services;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.SyncHerbariumPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Keeps stacks and the personal ledger in step and streams catalog changes to players. */
public final class PersonalService {
    /**
     * Holds the last entry sent to each player for each strain id. Weak keys let a player's map go
     * once the player object is unreachable. A missing key makes the next sync a reset.
     */
    private static final Map<ServerPlayer, Map<String, PersonalLedger.Entry>> SENT =
            new WeakHashMap<>();

    private PersonalService() {}

    /**
     * Returns the ledger's strain when it is already on the matrix; otherwise
     * upgrades the morphology of an off-matrix strain without changing its recipe.
     */
    public static PersonalStrain canonical(Level level, PersonalStrain strain) {
        // Null strains and non-server levels pass through unchanged, because the ledger can only
        // be fetched from a ServerLevel.
        if (strain == null || !(level instanceof ServerLevel server)) return strain;
        HerbariumSavedData data = HerbariumSavedData.get(server);
        PersonalLedger ledger = data.personal();
        PersonalLedger.Entry entry = ledger.get(strain.id());
        // An on-matrix ledger entry always wins; the data is marked dirty when the caller's copy
        // was still off-matrix.
        if (entry != null && entry.strain().morphology().onMatrix()) {
            if (!strain.morphology().onMatrix()) data.setDirty();
            return entry.strain();
        }
        if (strain.morphology().onMatrix()) return strain;

        List<Morphology> profiles = parentProfiles(strain, ledger);
        // Inheritance is used only when every parent resolved. For example, three parents with one
        // unknown to both ledger and catalog give two profiles, so the catalog's personal
        // morphology is used instead.
        Morphology upgraded = profiles.size() == strain.parents().size()
                ? Morphology.inherit(profiles, strain.id())
                : MorphologyCatalog.personal(strain);
        return new PersonalStrain(strain.id(), strain.parents(), strain.color(),
                strain.effects(), upgraded);
    }

    /**
     * Looks each parent up in the ledger first, then in the morphology catalog. Parents found in
     * neither are skipped, so a list shorter than the parent list means the lineage did not fully
     * resolve.
     */
    private static List<Morphology> parentProfiles(
            PersonalStrain strain, PersonalLedger ledger
    ) {
        ArrayList<Morphology> profiles = new ArrayList<>();
        for (String parent : strain.parents()) {
            PersonalLedger.Entry saved = ledger.get(parent);
            if (saved != null) {
                profiles.add(MorphologyCatalog.personal(saved.strain()));
            } else if (MorphologyCatalog.contains(parent)) {
                profiles.add(MorphologyCatalog.forId(parent));
            }
        }
        return profiles;
    }

    /** Registers a stack's strain in the ledger and rewrites the stack from the canonical entry. */
    public static void register(ItemStack stack, ServerPlayer player) {
        PersonalStrain strain = PersonalStacks.read(stack);
        if (strain == null) return;
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        // Captured before registering, so the broadcast check below compares the old entry with
        // the new one.
        PersonalLedger.Entry previous = data.personal().get(strain.id());
        List<Morphology> profiles = parentProfiles(strain, data.personal());
        if (profiles.size() == strain.parents().size()) {
            strain = new PersonalStrain(strain.id(), strain.parents(),
                    strain.color(), strain.effects(),
                    Morphology.inherit(profiles, strain.id()));
        }
        // The stack is rewritten from the entry the ledger returns, not from the locally rebuilt
        // strain.
        PersonalLedger.Entry canonical = data.personal().register(strain, player.getUUID());
        PersonalStacks.write(stack, canonical.strain());
        data.setDirty();
        // Broadcasts only for a new strain or a changed canonical form; re-registering an
        // identical strain just rewrites the stack.
        if (previous == null || !previous.strain().equals(canonical.strain())) {
            for (ServerPlayer viewer : player.level().getServer().getPlayerList().getPlayers()) {
                data.sync(viewer, false);
            }
        }
    }

    public static void edit(
            ServerPlayer player, String id, String name, String story, int paletteOrder
    ) {
        // Rejects dead players, an id over 128 characters, a name over 48 and a story over 2048. A
        // palette order of -1 skips the palette check.
        if (!player.isAlive() || id.length() > 128 || name.length() > 48
                || story.length() > 2048
                || (paletteOrder != -1 && !PersonalPalette.validOrder(paletteOrder))) return;
        boolean book = false;
        // The player must carry the herbarium item in some inventory slot.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).getItem()
                    == StrainCatalog.HERBARIUM.get()) {
                book = true;
                break;
            }
        }
        if (!book) return;
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        // The ledger's IllegalArgumentException is logged and swallowed, so a bad edit leaves data
        // and clients untouched.
        try {
            if (data.personal().edit(id, player.getUUID(), name, story, paletteOrder)) {
                data.setDirty();
                for (ServerPlayer viewer : player.level().getServer().getPlayerList().getPlayers()) {
                    data.sync(viewer, false);
                }
            }
        } catch (IllegalArgumentException error) {
            Brimetro.LOGGER.warn("Rejected personal strain edit: {}", error.getMessage());
        }
    }

    /** Sends changed catalog entries rather than a repeated complete discovery ledger. */
    public static void sync(ServerPlayer player, PersonalLedger ledger) {
        // reset is true only on the first sync after the player has no record in SENT.
        boolean reset = !SENT.containsKey(player);
        Map<String, PersonalLedger.Entry> previous =
                SENT.computeIfAbsent(player, ignored -> new HashMap<>());
        JsonArray batch = new JsonArray();
        boolean sent = false;
        for (PersonalLedger.Entry entry : ledger.entries()) {
            // An entry equal to the one last sent for that id is skipped; anything new or changed
            // is encoded and remembered.
            if (entry.equals(previous.get(entry.strain().id()))) continue;
            batch.add(PersonalLedger.Entry.CODEC.encodeStart(JsonOps.INSTANCE, entry)
                    .getOrThrow());
            previous.put(entry.strain().id(), entry);
            // Full batches of eight are flushed as they fill. For example, 19 changed entries go
            // out as 8, 8 and 3, with only the first message flagged as a reset.
            if (batch.size() == 8) {
                send(player, batch, reset);
                sent = true;
                reset = false;
                batch = new JsonArray();
            }
        }
        // A reset with nothing to send still sends one empty reset message; otherwise an empty
        // remainder sends nothing.
        if ((reset && !sent) || !batch.isEmpty()) send(player, batch, reset);
    }

    /**
     * The payload carries only this JSON, with empty lists, false and -1 in its other fields.
     */
    private static void send(ServerPlayer player, JsonArray batch, boolean reset) {
        JsonObject json = new JsonObject();
        json.add("personal_catalog", batch);
        json.addProperty("personal_reset", reset);
        Services.NETWORK.sendToPlayer(player, new SyncHerbariumPayload(
                List.of(), List.of(), List.of(), false, json.toString(), -1));
    }
}
