/*
 * Sends herbarium actions from client to server through the shared host and checks their effect on
 * the server state and on the client copy. For specimen actions the payload's int is the inventory
 * slot holding the item to submit, and slot 0 holds the herbarium item. Further tests cover wrong
 * or repeated submissions and unknown actions, the favourite and breeding target, and a sync that
 * opens the herbarium screen.
 */
package net.brimetro.world.herbarium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.Brimetro;
import net.brimetro.client.MilestoneHud;
import net.brimetro.client.gui.HerbariumScreen;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.host.Host;
import net.brimetro.platform.Services;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class HerbariumTest {
    private static final Host HOST = new Host(true);

    /**
     * An empty name clears the slot; otherwise the mod item is placed with the given count.
     */
    private static void put(int slot, String item, int count) {
        HOST.player.getInventory().setItem(slot, item.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(item)), count));
    }

    private static void send(String action, String target, int buyer) {
        Services.NETWORK.sendToServer(new ResearchActionPayload(action, target, buyer));
        HOST.deliver();
    }

    /**
     * The server-side state for this player, created if missing.
     */
    private static PlayerHerbariumState state() {
        return HerbariumSavedData.get(HOST.level).getOrCreateState(HOST.player.getUUID());
    }

    @Test
    void specimensOfTwoStrainsAreTakenRecordedSyncedAndACompleteStrainIsAMilestone() {
        // Clearing the HUD keeps toasts from earlier tests from satisfying the checks below.
        MilestoneHud.clear();
        put(0, "herbarium", 1);
        put(1, "thai_seeds", 2);
        put(2, "afghani_hemp", 1);
        send("specimen_seed", "thai", 1);
        send("specimen_hemp", "afghani", 2);
        // One of the two thai seeds was taken and the single afghani hemp was used up.
        assertEquals(1, HOST.player.getInventory().getItem(1).getCount());
        assertTrue(HOST.player.getInventory().getItem(2).isEmpty());
        assertTrue(state().specimens().has("thai", SpecimenProgress.Kind.SEED));
        // The afghani hemp is checked on the client copy, which shows the delivery synced it.
        assertTrue(ClientHerbariumData.state().specimens().has("afghani", SpecimenProgress.Kind.HEMP));
        // Two strains with one kind each do not complete either strain, so no milestone toast is
        // shown yet.
        assertTrue(HOST.frame(-1, -1).stream().noneMatch(line -> line.contains("toast.brimetro.herb")));
        put(1, "thai_hemp", 1);
        put(2, "thai_bud", 1);
        // Adding hemp and bud to thai's seed completes the strain, and that raises the milestone
        // toast.
        send("specimen_hemp", "thai", 1);
        send("specimen_bud", "thai", 2);
        assertTrue(HOST.frame(-1, -1).stream().anyMatch(line -> line.contains("toast.brimetro.herb")));
    }

    @Test
    void nothingToSubmitAWrongItemARepeatOrAnUnknownActionChangesNothing() {
        put(0, "herbarium", 1);
        put(3, "", 0);
        put(4, "hawaiian_bud", 1);
        put(5, "durban_poison_seeds", 2);
        // The requests in turn: an empty slot, a bud offered as a seed, an unknown kind
        // "specimen_bloom", a first valid durban seed, the same seed again, and an unknown action.
        send("specimen_seed", "hawaiian", 3);
        send("specimen_seed", "hawaiian", 4);
        send("specimen_bloom", "durban_poison", 5);
        send("specimen_seed", "durban_poison", 5);
        send("specimen_seed", "durban_poison", 5);
        send("dance", "hawaiian", 4);
        assertFalse(state().specimens().has("hawaiian", SpecimenProgress.Kind.SEED));
        assertEquals(1, HOST.player.getInventory().getItem(4).getCount());
        // Slot 5 held two seeds and now holds one, so only the first durban submission took an
        // item.
        assertEquals(1, HOST.player.getInventory().getItem(5).getCount());
        // Once the herbarium item is gone from slot 0, an otherwise valid seed is not recorded.
        put(0, "", 0);
        put(6, "colombian_gold_seeds", 1);
        send("specimen_seed", "colombian_gold", 6);
        assertFalse(state().specimens().has("colombian_gold", SpecimenProgress.Kind.SEED));
    }

    @Test
    void favouriteAndBreedingTargetAreStoredSyncedAndKeptWithTheWorld() {
        send("favorite", "thai", 0);
        send("target", "og_kush", 0);
        // An unknown strain as target is ignored, and og_kush stays set.
        send("target", "no_such_strain", 0);
        assertEquals("thai", ClientHerbariumData.state().collection().favorite());
        assertEquals("og_kush", ClientHerbariumData.state().getTarget());
        // After the saved data is written out, the server state still holds both values.
        HOST.level.getDataStorage().saveAll();
        assertEquals("thai", state().collection().favorite());
        assertEquals("og_kush", state().getTarget());
    }

    @Test
    void aSyncThatAsksForTheScreenOpensTheHerbarium() {
        HOST.client.setScreen(null);
        // Passing true with the sync asks the client to open the screen once the sync is
        // delivered.
        HerbariumSavedData.get(HOST.level).sync(HOST.player, true);
        HOST.deliver();
        assertInstanceOf(HerbariumScreen.class, HOST.client.screen);
    }
}
