package net.brimetro.world.consumption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.client.HighClient;
import net.brimetro.host.Host;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HighServiceTest {
    private static final Host HOST = new Host(true);

    private static void hold(EquipmentSlot slot, String item, int count) {
        HOST.player.setItemSlot(slot, item.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(item)), count));
    }

    private static void tick(int ticks) {
        for (int n = 0; n < ticks; n++) HOST.tick();
    }

    @BeforeEach
    void sober() {
        HerbariumSavedData.get(HOST.level).setHigh(HOST.player.getUUID(), HighState.EMPTY);
        HOST.player.removeAllEffects();
        HighService.sync(HOST.player);
        HOST.deliver();
    }

    @Test
    void aFilledPipeSmokedRaisesTheHighSeenByTheClientUntilItWearsOff() {
        hold(EquipmentSlot.MAINHAND, "old_pipe", 1);
        hold(EquipmentSlot.OFFHAND, "thai_mini_bud", 1);
        HOST.use();
        HOST.use();
        tick(40);
        assertTrue(HOST.player.hasEffect(MobEffects.JUMP_BOOST));
        int high = HighClient.state().level();
        assertTrue(high > 0);
        for (int n = 0; n < 40_000 && HighClient.state().level() > 0; n++) HOST.tick();
        assertEquals(0, HighClient.state().level());
    }

    @Test
    void anEmptyPipeOrBongWithoutABudIsRefused() {
        hold(EquipmentSlot.OFFHAND, "", 0);
        for (String item : List.of("old_pipe", "bong")) {
            hold(EquipmentSlot.MAINHAND, item, 1);
            assertEquals(InteractionResult.PASS, HOST.use());
            assertFalse(HOST.player.isUsingItem());
        }
    }

    @Test
    void aBrownieAndCultivarMilkQueueDosesThatLandLater() {
        hold(EquipmentSlot.MAINHAND, "thai_brownie", 1);
        HOST.use();
        tick(40);
        assertTrue(HighClient.state().pending() > 0);
        assertEquals(0, HighClient.state().level());
        tick(120);
        assertTrue(HighClient.state().level() > 0);
        assertTrue(HOST.player.hasEffect(BrimetroEffects.PEACE));
        hold(EquipmentSlot.MAINHAND, "thai_bottled_milk", 1);
        HOST.use();
        tick(40);
        assertTrue(HighClient.state().pending() > 0);
    }

    @Test
    void aLoadedPipesTooltipNamesItsStrainAndShiftShowsTheLongForm() {
        hold(EquipmentSlot.MAINHAND, "old_pipe", 1);
        hold(EquipmentSlot.OFFHAND, "thai_mini_bud", 1);
        HOST.use();
        List<String> lines = HOST.tooltip();
        assertTrue(lines.contains("tooltip.brimetro.pipe_loaded_with[strain.brimetro.thai.name]"), lines.toString());
        assertEquals("tooltip.brimetro.hold_shift[tooltip.brimetro.shift_key]", lines.getLast());
        HOST.client.setShiftDown(true);
        assertEquals("tooltip.brimetro.pipe_shift", HOST.tooltip().getLast());
        HOST.client.setShiftDown(false);
    }

    @Test
    void reachingOneHundredIsAGreenoutThatSwallowsDosesUntilMilk() {
        HighService.inhale(HOST.player, "", 1, 100, 100);
        HOST.deliver();
        assertTrue(HighClient.state().greenout());
        assertTrue(HOST.player.hasEffect(MobEffects.NAUSEA));
        HighService.inhale(HOST.player, "", 1, 10, 100);
        assertEquals(100, HerbariumSavedData.get(HOST.level).high(HOST.player.getUUID()).level());
        HighService.vanillaMilk(HOST.player);
        HOST.deliver();
        assertFalse(HighClient.state().greenout());
        assertEquals(75, HighClient.state().level());
    }

    @Test
    void longExposureEndsInWithdrawalOnceSober() {
        HerbariumSavedData.get(HOST.level).setHigh(HOST.player.getUUID(), new HighState(0, 200, 0L, 0L, 0L, List.of(), List.of()));
        tick(40);
        assertTrue(HighClient.state().withdrawal());
        assertTrue(HOST.player.hasEffect(MobEffects.SLOWNESS));
    }
}
