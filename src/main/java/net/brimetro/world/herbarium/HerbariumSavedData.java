/*
 * Keeps all server-side herbarium progress in one saved-data record stored with the overworld:
 * per-player discovery state, the shared ledger of player-born strains, and each player's current
 * high state. Discoveries come in through checkInventory, which scans a player's slots and
 * research advancements, or through the single unlock and record methods. Each path updates
 * PlayerHerbariumState, calls setDirty so the record is written, re-runs reconcileRecipes and,
 * where relevant, reconcileCollectionMilestones. It then calls sync to push the ledger and the
 * full state to that player's client.
 */
package net.brimetro.world.herbarium;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.brimetro.Brimetro;
import net.brimetro.platform.Services;
import net.brimetro.world.consumption.HighState;
import net.brimetro.world.strain.PersonalLedger;
import net.brimetro.world.strain.PersonalService;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class HerbariumSavedData extends SavedData {
    public static final Identifier ID = Brimetro.id("herbarium_data");

    /**
     * Per-player discovery state keyed by UUID; entries are created lazily by getOrCreateState and
     * replaced wholesale by resetPlayer.
     */
    private final Map<UUID, PlayerHerbariumState> players = new HashMap<>();
    /** Player-born strains, shared by all players. */
    private PersonalLedger personal = new PersonalLedger();
    /** Current high states per player; only non-empty states are kept and saved. */
    private final Map<UUID, HighState> highStates = new HashMap<>();

    /**
     * Only players is required, so a save lacking personal_strains or consumption still decodes.
     * The consumption key is written only when at least one player is high, so a world where
     * nobody is high saves no key at all.
     */
    public static final Codec<HerbariumSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, PlayerHerbariumState.CODEC)
                    .fieldOf("players").forGetter(d -> d.players),
            // optional: saves without a strain ledger load with an empty one
            PersonalLedger.CODEC.optionalFieldOf("personal_strains").forGetter(d -> Optional.of(d.personal)),
            // optional: saves without the key simply have nobody high
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, HighState.CODEC)
                    .optionalFieldOf("consumption").forGetter(d -> d.highStates.isEmpty() ? Optional.empty() : Optional.of(d.highStates))
    ).apply(i, (map, personal, consumption) -> {
        // Decoded maps are copied into a fresh instance because the map fields are final and
        // created by the constructor.
        HerbariumSavedData data = new HerbariumSavedData();
        data.players.putAll(map);
        consumption.ifPresent(data.highStates::putAll);
        data.personal = personal.orElseGet(PersonalLedger::new);
        return data;
    }));

    /**
     * Binds ID, the no-argument constructor for new worlds and CODEC so the level's data storage
     * can create, load and save this record.
     */
    public static final SavedDataType<HerbariumSavedData> TYPE =
            new SavedDataType<>(ID, HerbariumSavedData::new, CODEC, null);

    public PersonalLedger personal() { return personal; }

    /** The player's current high state, or {@link HighState#EMPTY}. */
    public HighState high(UUID player) { return highStates.getOrDefault(player, HighState.EMPTY); }

    /**
     * The comparison uses equals, so any state equal to HighState.EMPTY removes the entry instead
     * of being stored.
     */
    public void setHigh(UUID player, HighState state) {
        if (state.equals(HighState.EMPTY)) highStates.remove(player); else highStates.put(player, state);
        setDirty();
    }

    public static HerbariumSavedData get(ServerLevel level) {
        // Always reads the overworld's storage whichever level is passed, so every dimension
        // shares one instance; computeIfAbsent loads it from disk or creates it through TYPE.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public PlayerHerbariumState getOrCreateState(UUID uuid) {
        // setDirty runs inside the factory, so only creating a new entry marks the data for
        // saving; looking up an existing player does not.
        return players.computeIfAbsent(uuid, id -> { setDirty(); return new PlayerHerbariumState(); });
    }

    /**
     * Replaces the state instead of editing it, dropping every discovery, collection, order,
     * specimen and companion entry for the player.
     */
    public void resetPlayer(UUID uuid) {
        players.put(uuid, new PlayerHerbariumState());
        setDirty();
    }

    /**
     * Rescans the whole inventory and the research advancements. Recipes and milestones are
     * reconciled on every call even when nothing changed, while saving and syncing happen only if
     * some discovery was new.
     */
    public void checkInventory(ServerPlayer player) {
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        boolean changed = false;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            Item item = stack.getItem();

            PersonalStrain ps = PersonalStacks.read(stack);
            if (ps != null && personal.get(ps.id()) == null) { // an unknown personal strain gets registered
                // Registering changes the shared ledger, so changed is set to get the record saved
                // and re-synced.
                personal.register(ps, player.getUUID());
                changed = true;
            }

            // Each catalog strain is compared with the stack's item by identity; seeds announce in
            // green, hemp in yellow, and bud discovery is silent. The unlock methods return false
            // for known strains, so repeated scans send no repeat messages.
            for (StrainDefinition strain : StrainCatalog.getAll()) {
                if (item == strain.getSeedsItem()) {
                    if (state.unlockSeed(strain.getId())) {
                        changed = true;
                        player.sendSystemMessage(Component.translatable("message.brimetro.seed_discovered", strain.getNameComponent()).withStyle(ChatFormatting.GREEN));
                    }
                } else if (item == strain.getHempItem()) {
                    if (state.unlockHemp(strain.getId())) {
                        changed = true;
                        player.sendSystemMessage(Component.translatable("message.brimetro.hemp_discovered", strain.getNameComponent()).withStyle(ChatFormatting.YELLOW));
                    }
                } else if (item == strain.getBudItem()) {
                    if (state.unlockBud(strain.getId())) changed = true;
                }
            }
        }

        // Crossed strains count as researched once their research/cross/<id> advancement is done.
        for (StrainDefinition strain : StrainCatalog.getAll()) {
            // Strains without parents are not crosses and have no research advancement to check.
            if (strain.getParents().isEmpty()) continue;
            AdvancementHolder adv = player.level().getServer().getAdvancements()
                    .get(Brimetro.id("research/cross/" + strain.getId()));
            // recordCross returns true only the first time, so a finished advancement counts as a
            // change once.
            if (adv != null && player.getAdvancements().getOrStartProgress(adv).isDone() && state.recordCross(strain.getId())) {
                changed = true;
            }
        }

        // Both run regardless of changed, so recipes or milestones not granted earlier are granted
        // on the next scan.
        reconcileRecipes(player, state);
        reconcileCollectionMilestones(player, state);
        if (changed) {
            setDirty();
            sync(player, false);
        }
    }

    /**
     * The message, recipe pass and sync happen only when the seed is new. An id missing from the
     * catalog is still recorded and shown by its raw id.
     */
    public void unlockSeed(ServerPlayer player, String strainId) {
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        if (state.unlockSeed(strainId)) {
            setDirty();
            StrainDefinition def = StrainCatalog.get(strainId);
            Component name = def != null ? def.getNameComponent() : Component.literal(strainId);
            player.sendSystemMessage(Component.translatable("message.brimetro.seed_discovered", name).withStyle(ChatFormatting.GREEN));
            reconcileRecipes(player, state);
            sync(player, false);
        }
    }

    /** Records a collected strain; unknown strains are ignored. */
    public void recordCollection(ServerPlayer player, String strainId, String manner) {
        if (StrainCatalog.get(strainId) == null) return;
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        // Saving, the milestone check and sync run only when record reports a change.
        if (state.collection().record(strainId, manner)) {
            setDirty();
            reconcileCollectionMilestones(player, state);
            sync(player, false);
        }
    }

    /**
     * Awards the collected criterion of a collection advancement for each milestone met: at least
     * 16 jarred strains, at least 16 potted strains, or at least 101 discovered seeds. It keeps no
     * record of earlier awards, so it awards again on every call while a threshold holds. Example:
     * 15 potted strains award nothing, and the 16th awards collection/potted_collection.
     */
    public void reconcileCollectionMilestones(ServerPlayer player, PlayerHerbariumState state) {
        for (String id : List.of("jar_collection", "potted_collection", "catalog_101")) {
            boolean done = switch (id) {
                case "jar_collection" -> state.collection().jarred().size() >= 16;
                case "potted_collection" -> state.collection().potted().size() >= 16;
                // The default branch covers catalog_101, the only other id in the list.
                default -> state.getDiscoveredSeeds().size() >= 101;
            };
            if (!done) continue;
            AdvancementHolder advancement = player.level().getServer().getAdvancements()
                    .get(Brimetro.id("collection/" + id));
            // A missing advancement is skipped instead of failing.
            if (advancement != null) player.getAdvancements().award(advancement, "collected");
        }
    }

    /**
     * Same flow as unlockSeed; hemp unlocks the cooking and seed-from-hemp recipes, hence the
     * reconcileRecipes pass.
     */
    public void unlockHemp(ServerPlayer player, String strainId) {
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        if (state.unlockHemp(strainId)) {
            setDirty();
            StrainDefinition def = StrainCatalog.get(strainId);
            Component name = def != null ? def.getNameComponent() : Component.literal(strainId);
            player.sendSystemMessage(Component.translatable("message.brimetro.hemp_discovered", name).withStyle(ChatFormatting.YELLOW));
            reconcileRecipes(player, state);
            sync(player, false);
        }
    }

    /**
     * Records that the player smoked a strain, which also discovers its bud. The message is only shown on
     * the first taste.
     */
    public void unlockSmoked(ServerPlayer player, String strainId) {
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        // Captured before unlocking because unlockSmoked also returns true when only the bud is
        // new, which must save and sync without announcing.
        boolean firstTaste = !state.hasSmoked(strainId);
        if (state.unlockSmoked(strainId)) {
            setDirty();
            StrainDefinition def = StrainCatalog.get(strainId);
            Component name = def != null ? def.getNameComponent() : Component.literal(strainId);
            if (firstTaste) {
                player.sendSystemMessage(Component.translatable("message.brimetro.smoked_discovered", name)
                        .withStyle(ChatFormatting.GOLD));
            }
            reconcileRecipes(player, state);
            sync(player, false);
        }
    }

    public void sync(ServerPlayer player, boolean openScreen) {
        // Passes -1 as the connoisseur id; order actions pass the real entity id through the
        // three-argument form.
        sync(player, openScreen, -1);
    }

    /**
     * Pushes the shared strain ledger, then one payload with the seed, hemp and smoked ids as
     * lists plus the whole player state encoded as a JSON string. Buds, crosses, collection and
     * the rest reach the client only inside that JSON. getOrThrow makes an encoding failure throw
     * instead of sending a partial state.
     */
    public void sync(ServerPlayer player, boolean openScreen, int connoisseurId) {
        PersonalService.sync(player, personal);
        PlayerHerbariumState state = getOrCreateState(player.getUUID());
        // The sets are copied into lists, so the payload carries no particular order.
        SyncHerbariumPayload payload = new SyncHerbariumPayload(
                new ArrayList<>(state.getDiscoveredSeeds()),
                new ArrayList<>(state.getDiscoveredHemp()),
                new ArrayList<>(state.getDiscoveredSmoked()),
                openScreen,
                PlayerHerbariumState.CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow().toString(),
                connoisseurId);
        Services.NETWORK.sendToPlayer(player, payload);
    }

    /**
     * Awards every strain recipe whose prerequisite the player now meets: hemp unlocks the cooking and
     * seed-from-hemp recipes, buds unlock the joint, brownie and milk recipes, and any discovery at all
     * unlocks the seed recipes of crossed strains.
     */
    private void reconcileRecipes(ServerPlayer player, PlayerHerbariumState state) {
        // Collects recipe keys in the mod's namespace and awards them in one call. Example: for a
        // strain with id x, known hemp adds smoker_x, campfire_x and x_seeds_from_hemp, and a
        // known bud adds x_joint, x_brownie, furnace_x_milk and smoker_x_milk.
        List<ResourceKey<Recipe<?>>> keys = new ArrayList<>();
        Consumer<String> add = p -> keys.add(ResourceKey.create(Registries.RECIPE, Brimetro.id(p)));

        // True once anything at all is discovered; smoked strains count through buds, since
        // smoking always records the bud.
        boolean criticalMass = !state.getDiscoveredSeeds().isEmpty() || !state.getDiscoveredHemp().isEmpty()
                || !state.getDiscoveredBuds().isEmpty();
        for (StrainDefinition strain : StrainCatalog.getAll()) {
            boolean hasLeaf = state.hasHemp(strain.getId());
            boolean hasBud = state.getDiscoveredBuds().contains(strain.getId());

            if (hasLeaf) {
                add.accept("smoker_" + strain.getId());
                add.accept("campfire_" + strain.getId());
                add.accept(strain.getId() + "_seeds_from_hemp");
            }
            if (hasBud) {
                add.accept(strain.getId() + "_joint");
                add.accept(strain.getId() + "_brownie");
                add.accept("furnace_" + strain.getId() + "_milk");
                add.accept("smoker_" + strain.getId() + "_milk");
            }
            if (criticalMass && !strain.getParents().isEmpty()) {
                add.accept(strain.getId() + "_seeds");
            }
        }
        // Keys the player already has are included too; no call is made when the list is empty.
        if (!keys.isEmpty()) player.awardRecipesByKey(keys);
    }
}
