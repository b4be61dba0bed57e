/*
 * Checks the high system end to end: items are held and used, or doses are injected with
 * HighService.inhale, and then the host is ticked and delivered so the client copy in HighClient
 * can be checked next to the player's effects and the saved state. All tests share one static
 * host, so sober() runs before each of them. It writes an empty high into saved data, strips
 * effects and pushes that to the client, so no test inherits another's level, pending doses or
 * greenout.
 */
package net.brimetro.world.consumption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.client.HighClient;
import net.brimetro.host.Host;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HighServiceTest {
    /**
     * One host for the whole class, so anything a test leaves behind (held items, screens, shift
     * state, system properties) is seen by the next test unless the test undoes it.
     */
    private static final Host HOST = new Host(true);

    /**
     * An empty item name puts ItemStack.EMPTY in the slot, and count is then ignored; any other
     * name is looked up in the item registry under the mod's namespace.
     */
    private static void hold(EquipmentSlot slot, String item, int count) {
        HOST.player.setItemSlot(slot, item.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(item)), count));
    }

    /**
     * Runs the host one tick at a time, so every tick-driven step (use duration, dose timers,
     * syncs) happens in order.
     */
    private static void tick(int ticks) {
        for (int n = 0; n < ticks; n++) HOST.tick();
    }

    @BeforeEach
    void sober() {
        HerbariumSavedData.get(HOST.level).setHigh(HOST.player.getUUID(), HighState.EMPTY);
        HOST.player.removeAllEffects();
        // Syncing after the reset and delivering it makes HighClient read the empty state too;
        // without the delivery the client would keep the previous test's level.
        HighService.sync(HOST.player);
        HOST.deliver();
    }

    @Test
    void aFilledPipeSmokedRaisesTheHighSeenByTheClientUntilItWearsOff() {
        // The bud sits in the offhand. The first use loads it into the pipe (the tooltip test sees
        // "loaded" after one use) and the second use smokes the loaded pipe.
        hold(EquipmentSlot.MAINHAND, "old_pipe", 1);
        hold(EquipmentSlot.OFFHAND, "thai_mini_bud", 1);
        HOST.use();
        HOST.use();
        // Forty ticks give the smoke time to finish and the resulting state time to reach the
        // client before the effect and level are read.
        tick(40);
        assertTrue(HOST.player.hasEffect(MobEffects.JUMP_BOOST));
        int high = HighClient.state().level();
        assertTrue(high > 0);
        // The decay loop is capped at 40,000 ticks, so a high that never wears off fails the
        // assertion below instead of hanging the test.
        for (int n = 0; n < 40_000 && HighClient.state().level() > 0; n++) HOST.tick();
        assertEquals(0, HighClient.state().level());
    }

    @Test
    void anEmptyPipeOrBongWithoutABudIsRefused() {
        // With the offhand emptied there is no bud to load, so each use below is checked for
        // refusal.
        hold(EquipmentSlot.OFFHAND, "", 0);
        for (String item : List.of("old_pipe", "bong")) {
            hold(EquipmentSlot.MAINHAND, item, 1);
            // PASS together with isUsingItem false means the use was turned down outright, without
            // even starting the use animation.
            assertEquals(InteractionResult.PASS, HOST.use());
            assertFalse(HOST.player.isUsingItem());
        }
    }

    @Test
    void aBrownieAndCultivarMilkQueueDosesThatLandLater() {
        hold(EquipmentSlot.MAINHAND, "thai_brownie", 1);
        HOST.use();
        tick(40);
        // The brownie queues its dose: after 40 ticks something is pending but the level is still
        // zero.
        assertTrue(HighClient.state().pending() > 0);
        assertEquals(0, HighClient.state().level());
        // A further 120 ticks let the queued dose land, which raises the level and applies the
        // mod's PEACE effect.
        tick(120);
        assertTrue(HighClient.state().level() > 0);
        assertTrue(HOST.player.hasEffect(BrimetroEffects.PEACE));
        hold(EquipmentSlot.MAINHAND, "thai_bottled_milk", 1);
        // The strain milk queues a dose in the same way rather than raising the level at once.
        HOST.use();
        tick(40);
        assertTrue(HighClient.state().pending() > 0);
    }

    @Test
    void aLoadedPipesTooltipNamesItsStrainAndShiftShowsTheLongForm() {
        hold(EquipmentSlot.MAINHAND, "old_pipe", 1);
        hold(EquipmentSlot.OFFHAND, "thai_mini_bud", 1);
        HOST.use();
        // The host renders tooltip lines as translation keys with their arguments in brackets, so
        // the strain shows up as its own key inside the loaded-pipe key.
        List<String> lines = HOST.tooltip();
        assertTrue(lines.contains("tooltip.brimetro.pipe_loaded_with[strain.brimetro.thai.name]"), lines.toString());
        assertEquals("tooltip.brimetro.hold_shift[tooltip.brimetro.shift_key]", lines.getLast());
        // Shift is switched back off at the end because the client belongs to the shared host.
        HOST.client.setShiftDown(true);
        assertEquals("tooltip.brimetro.pipe_shift", HOST.tooltip().getLast());
        HOST.client.setShiftDown(false);
    }

    @Test
    void reachingOneHundredIsAGreenoutThatSwallowsDosesUntilMilk() {
        // A single dose that takes the level to 100 must flip the greenout flag on the client and
        // apply nausea.
        HighService.inhale(HOST.player, "", 1, 100, 100);
        HOST.deliver();
        assertTrue(HighClient.state().greenout());
        assertTrue(HOST.player.hasEffect(MobEffects.NAUSEA));
        HighService.inhale(HOST.player, "", 1, 10, 100);
        // During greenout a further dose is swallowed: the saved level, read on the server without
        // any delivery, stays at 100.
        assertEquals(100, HerbariumSavedData.get(HOST.level).high(HOST.player.getUUID()).level());
        // A vanilla milk bucket ends the greenout, leaves the level at 75 and is handed back as an
        // empty bucket.
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.MILK_BUCKET));
        HOST.use();
        tick(40);
        assertFalse(HighClient.state().greenout());
        assertEquals(75, HighClient.state().level());
        assertTrue(HOST.player.getMainHandItem().is(Items.BUCKET));
    }

    @Test
    void aMotionStrainsHighSwaysTheFieldOfViewButNotUnderAScreen() {
        // The motion field-of-view effect only runs with this system property set, so the test
        // sets it here and clears it at its end.
        System.setProperty("brimetro.enableMotionFx", "true");
        // The first frame line reports the field of view; while sober it is the plain 70.0.
        assertEquals("fov 70.0", HOST.frame(-1, -1).getFirst());
        HighService.inhale(HOST.player, "grand_reserve", 1, 30, 400);
        HOST.deliver();
        assertNotEquals("fov 70.0", HOST.frame(-1, -1).getFirst());
        // With an inventory screen open the sway is suppressed and the field of view is back to
        // 70.0 even though the high is still active.
        HOST.client.setScreen(new InventoryScreen(HOST.client.player));
        assertEquals("fov 70.0", HOST.frame(-1, -1).getFirst());
        HOST.closeScreen();
        System.clearProperty("brimetro.enableMotionFx");
    }

    @Test
    void smokingAPipeAndGrindingPoseTheHands() {
        hold(EquipmentSlot.MAINHAND, "old_pipe", 1);
        // Two buds, so one is left in the offhand after loading.
        hold(EquipmentSlot.OFFHAND, "thai_mini_bud", 2);
        HOST.use();
        HOST.use();
        tick(5);
        // Five ticks into smoking, the frame must show the stuffed pipe in hand at a fixed offset;
        // the frame dump is the failure message.
        assertTrue(HOST.frame(-1, -1).contains("hand item 1 brimetro:stuffed_pipe at 0.60 -0.50 0.00"), HOST.frame(-1, -1).toString());
        tick(40);
        // After 40 more ticks the smoke is over, and using a grinder must pose the right hand.
        hold(EquipmentSlot.MAINHAND, "grinder", 1);
        HOST.use();
        tick(2);
        assertTrue(HOST.frame(-1, -1).stream().anyMatch(line -> line.startsWith("hand RIGHT at ")), HOST.frame(-1, -1).toString());
    }

    @Test
    void longExposureEndsInWithdrawalOnceSober() {
        // State is written straight into saved data with level zero and no pending doses,
        // bypassing inhale; 40 ticks then give the server time to reach withdrawal and sync it,
        // along with slowness.
        HerbariumSavedData.get(HOST.level).setHigh(HOST.player.getUUID(), new HighState(0, 200, 0L, 0L, 0L, List.of(), List.of()));
        tick(40);
        assertTrue(HighClient.state().withdrawal());
        assertTrue(HOST.player.hasEffect(MobEffects.SLOWNESS));
    }
}
