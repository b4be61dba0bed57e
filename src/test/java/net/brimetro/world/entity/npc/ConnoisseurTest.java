/*
 * Tests one companion built once for the whole class. bro() hatches a herbalist from its spawn egg
 * and raises him to bro with the level command, and every test then works on that same BRO and
 * HOST. The tests set fields of the shared CompanionProgress directly to put him in a known state,
 * then drive him through the trade screen, his guard dog, network actions and world ticks. The
 * areas covered are trading, feeding, work shifts, orders and how work items are sorted.
 */
package net.brimetro.world.entity.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.platform.Services;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import org.junit.jupiter.api.Test;

class ConnoisseurTest {
    private static final Host HOST = new Host(true);
    /**
     * Static fields are initialized in textual order, and bro() uses HOST, so this declaration
     * must stay below HOST.
     */
    private static final ConnoisseurEntity BRO = bro();

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(id)), count);
    }

    /** A herbalist from his spawn egg, raised to a bro by the level command. */
    private static ConnoisseurEntity bro() {
        // The dirt block gives the spawn egg a surface to be used on.
        HOST.level.setBlock(new BlockPos(1, 63, 0), Blocks.DIRT.defaultBlockState(), 3);
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, stack("herbalist_connoisseur_spawn_egg", 1));
        HOST.useOn(new BlockPos(1, 63, 0));
        // Permission is raised for the level command and never lowered again within this class.
        HOST.permissionLevel = 2;
        try {
            HOST.command("brimetro level herbalist bro");
        } catch (Exception e) {
            // command throws a checked exception, and this runs inside a static initializer, so it
            // is rethrown unchecked; a failure then stops the class from loading.
            throw new IllegalStateException(e);
        }
        // Finds the first companion in the level; orElseThrow fails fast if the egg did not spawn
        // one.
        return HOST.level.entities().stream().filter(e -> e instanceof ConnoisseurEntity).map(e -> (ConnoisseurEntity) e).findFirst().orElseThrow();
    }

    private static CompanionProgress progress() {
        // Index 0 is the herbalist variant's progress for this player, the record the level
        // command raised.
        return CompanionService.progress(HOST.level, HOST.player.getUUID(), 0);
    }

    private static void send(String action) {
        // An empty target plus BRO's entity id addresses the action to this companion; delivering
        // runs it on the server before the caller asserts.
        Services.NETWORK.sendToServer(new ResearchActionPayload(action, "", BRO.getId()));
        HOST.deliver();
    }

    private static void openTrade() {
        // An empty hand makes the interaction open the trade screen instead of using a held item.
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        HOST.interact(BRO);
    }

    @Test
    void theTradeScreenShowsTheBrosButtonsAndBuysKnownBuds() {
        HerbariumSavedData.get(HOST.level).unlockSeed(HOST.player, "thai");
        // Clearing the offers means the bud offer searched for below comes from this opening,
        // after thai was unlocked.
        BRO.getOffers().clear();
        openTrade();
        assertInstanceOf(MerchantScreen.class, HOST.client.screen);
        // Only visible widgets count, so hidden buttons cannot satisfy the label checks.
        List<String> labels = HOST.client.screen.children().stream().filter(w -> w.visible).map(w -> w.getMessage().getString()).toList();
        assertTrue(labels.stream().anyMatch(label -> label.startsWith("companion.brimetro.work")), labels.toString());
        assertTrue(labels.contains("companion.brimetro.excursion"), labels.toString());
        var offers = BRO.getOffers();
        int budOffer = 0;
        while (!offers.get(budOffer).getBaseCostA().is(stack("thai_bud", 1).getItem())) budOffer++;
        // Slot 9 receives exactly the number of buds the offer asks for, so the trade can
        // complete.
        HOST.player.getInventory().setItem(9, stack("thai_bud", offers.get(budOffer).getBaseCostA().getCount()));
        assertTrue(((MerchantMenu) HOST.player.containerMenu).trade(budOffer));
        assertTrue(HOST.player.getInventory().countItem(new ItemStack(Items.EMERALD)) > 0);
        HOST.closeScreen();
    }

    @Test
    void onlyTheOwnersBroFedMeatGrowsCloser() {
        Wolf dog = (Wolf) HOST.level.getEntity(BRO.getGuardDogId());
        // A wolf not tied to the bro, placed one block from the player, to show that only the
        // guard dog responds.
        Wolf stray = new Wolf(net.minecraft.world.entity.EntityTypes.WOLF, HOST.level);
        stray.setPos(HOST.player.getX() + 1, HOST.player.getY(), HOST.player.getZ());
        HOST.level.addFreshEntity(stray);
        // Fixing fedAt and progress at known values lets the rise after feeding be measured from
        // 5,000.
        progress().fedAt = 0L;
        progress().progress = 5_000;
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BEEF, 2));
        assertEquals(InteractionResult.PASS, HOST.interact(stray));
        // The stray refuses the beef with PASS. The bro's own dog accepts it, which raises
        // progress and uses up one of the two pieces.
        assertEquals(InteractionResult.SUCCESS, HOST.interact(dog));
        assertTrue(progress().progress > 5_000);
        assertEquals(1, HOST.player.getMainHandItem().getCount());
    }

    @Test
    void aWorkShiftHarvestsTheOwnersRipeCropAndDriesItsWetBudsInASmoker() {
        // Zeroing restUntil and reward starts the shift from a known state whatever earlier tests
        // left behind.
        progress().restUntil = 0L;
        progress().reward = 0;
        BlockPos crop = BRO.blockPosition().offset(3, 0, 3);
        HOST.level.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        CropBlock thai = (CropBlock) BuiltInRegistries.BLOCK.getValue(Brimetro.id("thai_crop"));
        // Age 7 is the top age of a vanilla CropBlock, so the crop is ripe and on farmland three
        // blocks from the bro on both axes.
        HOST.level.setBlock(crop, thai.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        HOST.level.setBlock(BRO.blockPosition().offset(-2, 0, 0), Blocks.CHEST.defaultBlockState(), 3);
        ((ChestBlockEntity) HOST.level.getBlockEntity(BRO.blockPosition().offset(-2, 0, 0))).setItem(0, new ItemStack(Items.COAL, 4));
        BlockPos smokerPos = BRO.blockPosition().offset(0, 0, -3);
        HOST.level.setBlock(smokerPos, Blocks.SMOKER.defaultBlockState(), 3);
        openTrade();
        // Buttons are pressed by their translation key; the screen is closed so ticking runs
        // without it.
        HOST.press("companion.brimetro.work");
        HOST.closeScreen();
        // Ticks for at most 2,000 ticks, stopping as soon as the crop is no longer at full age.
        for (int tick = 0; tick < 2_000 && thai.getAge(HOST.level.getBlockState(crop)) == 7; tick++) HOST.tick();
        // Either a lower age or a different block counts as harvested.
        assertTrue(thai.getAge(HOST.level.getBlockState(crop)) < 7 || !HOST.level.getBlockState(crop).is(thai));
        // workUntil still lying ahead of the game time shows the shift is still running.
        assertTrue(progress().workUntil > HOST.level.getGameTime());
        ItemStack bud = stack("thai_bud", 1);
        // Ticks for at most 1,000 more ticks until a dried thai bud appears in his carried cargo.
        for (int tick = 0; tick < 1_000 && BRO.workCargo.stream().noneMatch(carried -> carried.is(bud.getItem())); tick++) HOST.tick();
        assertTrue(BRO.workCargo.stream().anyMatch(carried -> carried.is(bud.getItem())), BRO.workCargo.toString());
        // Slot 1 of a smoker is its fuel slot, so coal there shows the chest's coal was moved into
        // the smoker.
        assertTrue(((SmokerBlockEntity) HOST.level.getBlockEntity(smokerPos)).getItem(1).is(Items.COAL));
    }

    @Test
    void ordersAreOfferedAcceptedDeliveredForEmeraldsOrRefusedWithoutTheBuds() {
        // The same state object is read after each send, so it must be the object the server
        // updates.
        var state = HerbariumSavedData.get(HOST.level).getOrCreateState(HOST.player.getUUID());
        state.unlockSeed("thai");
        state.unlockSeed("afghani");
        // The player is moved to stand one block from the bro before the order actions are sent.
        HOST.player.setPos(BRO.getX() + 1, BRO.getY(), BRO.getZ());
        send("orders");
        // The "orders" action must leave an offer on the player's orders.
        var offer = state.getOrders().offer();
        assertNotNull(offer);
        send("accept");
        assertTrue(state.getOrders().active());
        // Clearing all 36 inventory slots leaves nothing to deliver, so the first delivery fails
        // and the order stays active.
        for (int slot = 0; slot < 36; slot++) HOST.player.getInventory().setItem(slot, ItemStack.EMPTY);
        send("deliver");
        assertTrue(state.getOrders().active());
        // One stack per ordered strain, each of the offer's quantity, with the item id built as
        // the strain plus "_bud".
        for (int i = 0; i < offer.strains().size(); i++) HOST.player.getInventory().setItem(i, stack(offer.strains().get(i) + "_bud", offer.quantity()));
        send("deliver");
        assertFalse(state.getOrders().active());
        // The inventory was emptied above, so the emerald count equals exactly the reward the
        // offer promised.
        assertEquals(offer.reward(), HOST.player.getInventory().countItem(new ItemStack(Items.EMERALD)));
    }

    @Test
    void workSortsStrainProductsIntoSeedBudHempAndWetBudCategories() {
        // Seeds are 1, buds 2, hemp 3 and wet buds 4; anything that is not a strain product, such
        // as paper, is 0.
        assertEquals(1, BroCultivationWork.category(stack("thai_seeds", 1)));
        assertEquals(2, BroCultivationWork.category(stack("thai_bud", 1)));
        assertEquals(3, BroCultivationWork.category(stack("thai_hemp", 1)));
        assertEquals(4, BroCultivationWork.category(stack("thai_wet_bud", 1)));
        assertEquals(0, BroCultivationWork.category(new ItemStack(Items.PAPER)));
    }
}
