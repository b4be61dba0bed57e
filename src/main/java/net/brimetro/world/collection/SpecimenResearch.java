/*
 * Sells a catalogued seed to a player for emeralds and paper once that strain's research
 * requirements are met. acquire looks up the strain, checks canResearch against the player's saved
 * herbarium state, then checks costs and a free slot. Only after all checks pass does it take the
 * items, give the seed and record the unlock.
 */
package net.brimetro.world.collection;

import net.brimetro.version.VersionContent;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.strain.CatalogData;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SpecimenResearch {
    private SpecimenResearch() {}

    public static boolean canResearch(PlayerHerbariumState state, StrainDefinition strain) {
        CatalogData.Entry data = strain.getCatalogData();
        // Discovered ids that no longer resolve in the catalog are not counted, so a requirement
        // of 3 with ids {a, b, stale} fails.
        return data != null && data.discoveryMethod().equals("RESEARCH") && state.getDiscoveredSeeds().stream().filter(id -> StrainCatalog.get(id) != null).count() >= data.minimumDiscoveries() && data.ingredients().stream().allMatch(state::hasSeed);
    }

    public static boolean acquire(ServerPlayer player, String id) {
        StrainDefinition strain = StrainCatalog.get(id);
        if (strain == null || !player.mayBuild()) return false;
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
        if (!canResearch(state, strain)) return false;
        CatalogData.Entry definition = strain.getCatalogData();
        // Every check runs before anything is taken, so a refusal leaves the inventory untouched.
        if (count(player, Items.EMERALD) < definition.emeraldCost() || count(player, Items.PAPER) < definition.paperCost() || player.getInventory().getFreeSlot() < 0) return false;
        consume(player, Items.EMERALD, definition.emeraldCost()); consume(player, Items.PAPER, definition.paperCost());
        // Whatever does not fit in the inventory is dropped.
        ItemStack seed = new ItemStack(strain.getSeedsItem()); player.getInventory().add(seed); if (!seed.isEmpty()) VersionContent.drop(player, seed); data.unlockSeed(player, id); data.setDirty(); player.containerMenu.broadcastChanges(); return true;
    }
    /**
     * Takes from matching stacks in slot order until the amount is met. It relies on count having
     * already confirmed that enough items exist.
     */
    private static void consume(ServerPlayer player, Item item, int amount) { for (int i = 0; i < 36 && amount > 0; i++) { ItemStack stack = player.getInventory().getItem(i); if (stack.is(item)) { int moved = Math.min(amount, stack.getCount()); stack.shrink(moved); amount -= moved; } } }
    /**
     * Sums over the same 36 slots that consume draws from, so the cost check and the deduction
     * agree.
     */
    private static int count(ServerPlayer player, Item item) { int count = 0; for (int i = 0; i < 36; i++) if (player.getInventory().getItem(i).is(item)) count += player.getInventory().getItem(i).getCount(); return count; }
}
