/*
 * Shared client checks that each loader's subclass runs against its own Host: the tutorial paging
 * with its arrows, the HUD and herbarium cache filling from synced server data and emptying on
 * leave, the connoisseur renderer's texture and the personal-palette item tint, and the trade
 * screen's research tab through orders and the strain tree. Host drives commands, packet delivery,
 * ticks, button presses and text frames. All tests in one subclass share that Host, so the tests
 * close the screens they open.
 */
package net.brimetro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.Brimetro;
import net.brimetro.client.gui.ResearchScreen;
import net.brimetro.client.gui.TutorialScreen;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.host.Host;
import net.brimetro.world.consumption.HighService;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.entity.npc.ConnoisseurVariants;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The client side as each loader's client entry point joins it; one subclass per loader. */
abstract class ClientSide {
    /**
     * Each subclass returns one static Host, so every test in it shares the same world, player and
     * client.
     */
    abstract Host host();

    /**
     * True if any line of the current text frame contains the text anywhere.
     */
    private boolean draws(String text) {
        return host().frame(-1, -1).stream().anyMatch(line -> line.contains(text));
    }

    /** The HUD slides in over real time, so frames are drawn for up to a second until it shows. */
    private boolean hudShows(String text) throws InterruptedException {
        // Twenty frames 50 ms apart give the one-second bound.
        for (int frame = 0; frame < 20; frame++) {
            if (draws(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    void theTutorialPagesThroughItsSlidesWithItsArrows() throws Exception {
        host().command("brimetro tutorial");
        // The client only sees what the command sent once deliver has run.
        host().deliver();
        assertInstanceOf(TutorialScreen.class, host().client.screen);
        assertTrue(draws("tutorial.brimetro.slide.wild.title"));
        assertTrue(draws("brimetro:wild_afghani"));
        // Each → press moves one slide: from the wild slide to cultivation, then to the slide that
        // draws glowstone.
        host().press("→");
        assertTrue(draws("tutorial.brimetro.slide.cultivation.title"));
        host().press("→");
        assertTrue(draws("minecraft:glowstone"));
        // Clearing the screen leaves the shared client free for the other tests.
        host().client.setScreen(null);
    }

    @Test
    void theHudDrawsTheSyncedHighAndLeavingClearsTheClientCaches() throws InterruptedException {
        HerbariumSavedData.get(host().level).unlockSeed(host().player, "thai");
        HighService.inhale(host().player, "", 1, 30, 400);
        // The server-side unlock and high reach the client only after deliver.
        host().deliver();
        assertTrue(hudShows("high_meter"));
        assertTrue(ClientHerbariumData.state().hasSeed("thai"));
        // After leaving, both client caches must be emptied: the high level back to 0 and the seed
        // gone.
        host().leave();
        assertEquals(0, HighClient.state().level());
        assertTrue(!ClientHerbariumData.state().hasSeed("thai"));
    }

    @Test
    void theRegisteredRendererAndTintsAreUsedWhenDrawing() {
        var type = BuiltInRegistries.ENTITY_TYPE.getValue(Brimetro.id("connoisseur"));
        var connoisseur = type.create(host().level, null);
        host().level.addFreshEntity(connoisseur);
        // The variant id comes from the entity's own variant index, so the texture path check
        // holds for whichever variant it got.
        String variant = ConnoisseurVariants.ALL.get(((ConnoisseurEntity) connoisseur).getVariant()).id();
        assertTrue(host().render(connoisseur).startsWith("brimetro:textures/entity/connoisseur/" + variant + ".png"));
        // A cross of thai and hawaiian gives a personal strain whose seed stack is drawn through
        // the personal_palette tint.
        PersonalStrain strain = PersonalStrain.cross(java.util.List.of(
                PersonalStacks.parent(new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id("thai_seeds")))),
                PersonalStacks.parent(new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id("hawaiian_seeds"))))));
        host().player.setItemSlot(EquipmentSlot.MAINHAND, PersonalStacks.create(strain, PersonalStacks.Form.SEEDS, 1));
        // Tint index 0 must equal the palette colour for the strain's seeds at index 0 in its
        // current palette order.
        assertEquals(PersonalPalette.item(strain, PersonalStacks.Form.SEEDS, 0, PersonalPresentation.paletteOrder(strain)),
                host().itemTint("brimetro:personal_palette", 0));
    }

    @Test
    void theTradeScreensResearchButtonLeadsToOrdersAndTheTreeWhereAFavouriteAndTargetAreSet() throws Exception {
        HerbariumSavedData.get(host().level).unlockSeed(host().player, "thai");
        HerbariumSavedData.get(host().level).unlockSeed(host().player, "afghani");
        var connoisseur = BuiltInRegistries.ENTITY_TYPE.getValue(Brimetro.id("connoisseur")).create(host().level, null);
        connoisseur.setPos(host().player.getX() + 3, host().player.getY(), host().player.getZ());
        host().level.addFreshEntity(connoisseur);
        // An empty hand keeps a held item out of the interaction.
        host().player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        host().interact(connoisseur);
        // press returns whether a button with that label was found and pressed.
        assertTrue(host().press("research.brimetro.tab_orders"));
        // A tick lets the server handle the click before the state is read.
        host().tick();
        var orders = HerbariumSavedData.get(host().level).getOrCreateState(host().player.getUUID()).getOrders();
        // The first strain on offer; its name button opens it in the tree.
        String strain = orders.offer().strains().getFirst();
        assertTrue(host().press("strain.brimetro." + strain + ".name"));
        host().tick();
        // ★ marks it as favourite; track then makes it the target.
        assertTrue(host().press("★"));
        host().tick();
        assertTrue(host().press("herbarium.brimetro.track"));
        host().tick();
        // The favourite and target must survive a save of the world's data.
        host().level.getDataStorage().saveAll();
        var state = HerbariumSavedData.get(host().level).getOrCreateState(host().player.getUUID());
        assertEquals(strain, state.collection().favorite());
        assertEquals(strain, state.getTarget());

        // Opened directly rather than through the trade screen.
        host().client.setScreen(new ResearchScreen(2));
        host().tick();
        assertTrue(host().press("orders.brimetro.accept"));
        host().tick();
        // state is the object fetched before; accept and abandon change it in place.
        assertTrue(state.getOrders().active());
        assertTrue(host().press("orders.brimetro.abandon"));
        host().tick();
        assertFalse(state.getOrders().active());
        host().client.setScreen(new InventoryScreen(host().client.player));
        // The plain inventory screen must not show the research tab button.
        assertFalse(host().press("research.brimetro.tab_orders"));
        host().closeScreen();
    }
}
