/*
 * Follows a naturally spawned visitor with its own host. It ticks until a companion appears,
 * checks he arrived near the player with his guard wolf, and raises him to bro. It then sends him
 * on an excursion that takes the player's buds, waits until past his return time, and checks that
 * asking again pays out exactly the reward recorded when he left.
 */
package net.brimetro.world.entity.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.platform.Services;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ConnoisseurVisitTest {
    @Test
    void aVisitorComesWithHisDogAndAsABroGoesOnAnExcursionThatPaysOnReturn() throws Exception {
        Host host = new Host(false);
        ConnoisseurEntity visitor = null;
        // Ticks up to 30,000 times, checking after every tick for any companion in the level.
        for (int tick = 0; tick < 30_000 && visitor == null; tick++) {
            host.tick();
            visitor = host.level.entities().stream().filter(e -> e instanceof ConnoisseurEntity).map(e -> (ConnoisseurEntity) e).findFirst().orElse(null);
        }
        // Squared distance is compared with 50 × 50 = 2,500, avoiding a square root; on failure
        // the message gives both positions and the game time.
        assertTrue(visitor != null && visitor.distanceToSqr(host.player) < 50 * 50, visitor == null ? "none" : visitor.position() + " / " + host.player.position() + " t=" + host.level.getGameTime());
        assertTrue(host.level.getEntity(visitor.getGuardDogId()) instanceof Wolf);

        host.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        host.interact(visitor);
        host.permissionLevel = 2;
        // The command needs the variant's name, so it is looked up from the index the spawned
        // visitor carries, whatever variant spawned.
        String variant = ConnoisseurVariants.ALL.get(visitor.getVariant()).id();
        host.command("brimetro level " + variant + " bro");
        // Twenty thai buds in slot 5; the excursion must take all of them, which leaves the slot
        // empty.
        host.player.getInventory().setItem(5, new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id("thai_bud")), 20));
        Services.NETWORK.sendToServer(new ResearchActionPayload("excursion", "", visitor.getId()));
        host.deliver();
        CompanionProgress progress = CompanionService.progress(host.level, host.player.getUUID(), visitor.getVariant());
        assertTrue(host.player.getInventory().getItem(5).isEmpty());
        assertTrue(progress.returnAt > host.level.getGameTime());
        // The reward owed is read before he leaves so it can be compared with the payout on
        // return.
        int owed = progress.reward;
        while (host.level.getGameTime() <= progress.returnAt + 400) host.tick();
        // The returned companion is looked up by the UUID string stored in progress.active rather
        // than by reusing the earlier reference.
        ConnoisseurEntity back = (ConnoisseurEntity) host.level.getEntity(java.util.UUID.fromString(progress.active));
        host.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        host.interact(back);
        Services.NETWORK.sendToServer(new ResearchActionPayload("excursion", "", back.getId()));
        host.deliver();
        // The player held no emeralds before, so the count equals the reward paid.
        assertEquals(owed, host.player.getInventory().countItem(new ItemStack(Items.EMERALD)));
    }
}
