/*
 * Drives a strain made by crafting two different seed stacks through the test Host. The new strain
 * is recorded in the herbarium ledger with the player as creator, then planted, grown, harvested
 * and cooked, and each product must still read back the same strain id. Other tests rename the
 * strain through the herbarium screen and check that edit payloads from another player, or with a
 * 49-character name, leave the name empty. A last test checks which seed pairs the suspicious
 * breeding recipe accepts. The first three tests start with breed, which rewrites inventory slots
 * 0 to 2 itself.
 */
package net.brimetro.world.strain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.client.gui.PersonalRecipeScreen;
import net.brimetro.host.Host;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.recipe.SuspiciousBreedingRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PersonalStrainTest {
    /**
     * One Host for the whole class, so this class does not reset its player or level between
     * tests.
     */
    private static final Host HOST = new Host(false);

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(id)));
    }

    private static ItemStack slot(int slot) {
        return HOST.player.getInventory().getItem(slot);
    }

    /** Breeds thai with afghani into slot 2 and returns the new strain. */
    private static PersonalStrain breed() {
        HOST.player.getInventory().setItem(0, stack("thai_seeds").copyWithCount(2));
        HOST.player.getInventory().setItem(1, stack("afghani_seeds").copyWithCount(2));
        // Clearing slot 2 means the strain read back below can only come from this craft.
        HOST.player.getInventory().setItem(2, ItemStack.EMPTY);
        HOST.craft(0, 1);
        return PersonalStacks.read(slot(2));
    }

    @Test
    void aBredStrainIsLedgeredGrowsAndKeepsItselfThroughEveryProduct() {
        PersonalStrain strain = breed();
        // The ledger entry for the new id must hold the crafting player's UUID, as text, as its
        // creator.
        var entry = HerbariumSavedData.get(HOST.level).personal().get(strain.id());
        assertEquals(HOST.player.getUUID().toString(), entry.creator());

        BlockPos soil = new BlockPos(0, 64, 0);
        // Flag 3 combines setBlock's neighbour-update and send-to-client flags.
        HOST.level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), 3);
        HOST.player.getInventory().setSelectedSlot(2);
        HOST.useOn(soil);
        // Ticks until the crop above the farmland reaches AGE 7. The 40,000-tick cap ends the loop
        // if it never does, and the harvest then runs at whatever age was reached.
        for (int tick = 0; tick < 40_000 && !HOST.level.getBlockState(soil.above()).getValue(PersonalCropBlock.AGE).equals(7); tick++) HOST.tick();
        HOST.breakBlock(soil.above());
        // Takes the first dropped item whose stack is the WET_BUD form; orElseThrow fails the test
        // when there is none.
        ItemStack wetBud = HOST.level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .filter(drop -> PersonalRegistry.isForm(drop, PersonalStacks.Form.WET_BUD)).findFirst().orElseThrow();
        assertEquals(strain.id(), PersonalStacks.read(wetBud).id());
        HOST.player.getInventory().setItem(3, wetBud.copy());

        // Two coal are placed before the two cook calls below, smoker and then furnace.
        HOST.player.getInventory().setItem(8, new ItemStack(Items.COAL, 2));
        HOST.player.getInventory().setSelectedSlot(3);
        ItemStack bud = HOST.cook("smoker");
        HOST.player.getInventory().setItem(4, bud.copy());
        HOST.player.getInventory().setItem(5, new ItemStack(Items.MILK_BUCKET));
        // Crafts the smoked bud with a milk bucket. The mix goes back into slot 3, the slot
        // selected for cooking at the smoker step, so the furnace cooks it.
        ItemStack mix = HOST.craft(4, 5);
        HOST.player.getInventory().setItem(3, mix.copy());
        ItemStack milk = HOST.cook("furnace");
        // The id must survive smoking, crafting with milk and furnace cooking; each stack's
        // toString is the failure message.
        for (ItemStack product : List.of(bud, mix, milk)) assertEquals(strain.id(), PersonalStacks.read(product).id(), product.toString());
        assertTrue(PersonalRegistry.isForm(milk, PersonalStacks.Form.MILK));
    }

    @Test
    void theCreatorRenamesTheStrainOnItsHerbariumPageAndTheSyncBringsItBack() {
        PersonalStrain strain = breed();
        HOST.player.setItemSlot(EquipmentSlot.OFFHAND, stack("herbarium"));
        // deliver comes after sync so the client has the herbarium data before the screen is
        // driven.
        HerbariumSavedData.get(HOST.level).sync(HOST.player, true);
        HOST.deliver();
        HOST.press("herbarium.brimetro.tab_personal");
        // Finds the first EditBox on the screen, clicks just inside its corner to focus it, then
        // types the new name one character at a time.
        var name = HOST.client.screen.children().stream().filter(w -> w instanceof net.minecraft.client.gui.components.EditBox).findFirst().orElseThrow();
        HOST.client.screen.mouseClicked(name.getX() + 1, name.getY() + 1);
        "Night Garden".chars().forEach(c -> HOST.client.screen.charTyped((char) c));
        HOST.press("herbarium.brimetro.save");
        assertEquals("Night Garden", HerbariumSavedData.get(HOST.level).personal().get(strain.id()).name());
        // PersonalPresentation must show the new name too, which is how the test checks that the
        // sync brought it back.
        assertEquals("Night Garden", PersonalPresentation.get(strain.id()).name());
        HOST.press("herbarium.brimetro.details");
        assertInstanceOf(PersonalRecipeScreen.class, HOST.client.screen);
    }

    @Test
    void editsByAnotherPlayerOrWithAnOverlongNameAreRefused() {
        PersonalStrain strain = breed();
        HOST.player.setItemSlot(EquipmentSlot.OFFHAND, stack("herbarium"));
        // A second player who also holds a herbarium in the offhand, so not being the creator is
        // the only thing wrong with its edit.
        ServerPlayer other = new ServerPlayer(HOST.level);
        other.setItemSlot(EquipmentSlot.OFFHAND, stack("herbarium"));
        PersonalEditPayload.handle(new PersonalEditPayload(strain.id(), "Stolen", "", -1), other);
        // Forty-nine x's count as overlong, even for the creator.
        PersonalEditPayload.handle(new PersonalEditPayload(strain.id(), "x".repeat(49), "", -1), HOST.player);
        // Neither edit may land, so the ledger name is still the empty string it had after
        // breeding.
        assertEquals("", HerbariumSavedData.get(HOST.level).personal().get(strain.id()).name());
    }

    @Test
    void suspiciousBreedingNeedsTwoDifferentSeedsThatAreNoKnownCross() {
        SuspiciousBreedingRecipe recipe = SuspiciousBreedingRecipe.INSTANCE;
        // These cases fail: one seed alone, the same seed twice, afghani with hindu_kush, and a
        // seed with a bud. Only thai with durban_poison, two different seeds, matches.
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(stack("thai_seeds"), ItemStack.EMPTY)), HOST.level));
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(stack("thai_seeds"), stack("thai_seeds"))), HOST.level));
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(stack("afghani_seeds"), stack("hindu_kush_seeds"))), HOST.level));
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(stack("thai_seeds"), stack("thai_bud"))), HOST.level));
        assertTrue(recipe.matches(CraftingInput.of(2, 1, List.of(stack("thai_seeds"), stack("durban_poison_seeds"))), HOST.level));
    }
}
