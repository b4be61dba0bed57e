/*
 * Checks the mod's crafting and cooking recipes through the host. craft() lays items into
 * inventory slots and hands their indices to the host's crafting, and cook() empties the
 * inventory, places an input and fuel and runs a named station. The tests cover brownies, milk
 * mixes, potion bongs, drying wet buds, mini buds, joints and strain milk, then inputs that must
 * craft nothing and a brownie keeping a personal strain.
 */
package net.brimetro.world.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.index.BrimetroItems;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import org.junit.jupiter.api.Test;

class RecipesTest {
    private static final Host HOST = new Host(false);

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(id)));
    }

    /** Crafts once from the given grid cells, filled into the inventory first. */
    private static ItemStack craft(List<ItemStack> cells) {
        // slots[cell] is the inventory slot used for each grid cell, or -1 where the cell is
        // empty.
        int[] slots = new int[cells.size()];
        for (int cell = 0; cell < cells.size(); cell++) {
            // Each cell is copied, so the single milk stack shared by brownieGrid's three cells
            // becomes three separate stacks.
            HOST.player.getInventory().setItem(cell, cells.get(cell).copy());
            slots[cell] = cells.get(cell).isEmpty() ? -1 : cell;
        }
        return HOST.craft(slots);
    }

    private static List<ItemStack> brownieGrid(ItemStack bud, ItemLike egg) {
        ItemStack milk = new ItemStack(Items.MILK_BUCKET);
        // Rows of the 3×3 grid: three milk buckets; sugar, egg, sugar; wheat, bud, wheat.
        return List.of(milk, milk, milk, new ItemStack(Items.SUGAR), new ItemStack(egg), new ItemStack(Items.SUGAR),
                new ItemStack(Items.WHEAT), bud, new ItemStack(Items.WHEAT));
    }

    @Test
    void eachKindOfRecipeCraftsItsResult() {
        // ItemStack does not override equals, so item and count are compared through toString.
        assertEquals(new ItemStack(BrimetroItems.WEED_BROWNIE, 3).toString(), craft(brownieGrid(stack("weed"), Items.EGG)).toString());
        // Each of the three milk buckets leaves an empty bucket behind.
        assertEquals(3, HOST.player.getInventory().countItem(new ItemStack(Items.BUCKET)));
        // A turtle egg stands in for the egg in a strain brownie.
        assertTrue(craft(brownieGrid(stack("thai_bud"), Items.TURTLE_EGG)).is(StrainCatalog.get("thai").getBrownieItem()));
        assertTrue(craft(List.of(stack("thai_bud"), new ItemStack(Items.MILK_BUCKET))).is(stack("thai_milk_mix").getItem()));

        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));
        ItemStack potionBong = craft(List.of(stack("bong"), potion));
        assertTrue(potionBong.is(BrimetroItems.POTION_BONG.get()));
        // The potion bong carries the potion's contents over unchanged.
        assertEquals(potion.get(DataComponents.POTION_CONTENTS), potionBong.get(DataComponents.POTION_CONTENTS));
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, potionBong);
        HOST.use();
        for (int tick = 0; tick < 40; tick++) HOST.tick();
        // Using the bong for 40 ticks applies the carried swiftness as the speed effect.
        assertTrue(HOST.player.hasEffect(MobEffects.SPEED));
    }

    /** Cooks the stack at the station with the given fuel in the inventory. */
    private static ItemStack cook(String station, ItemStack input, ItemStack fuel) {
        // Clearing all 36 slots keeps leftovers from earlier crafts out of the cook.
        for (int slot = 0; slot < 36; slot++) HOST.player.getInventory().setItem(slot, ItemStack.EMPTY);
        HOST.player.getInventory().setItem(0, input);
        HOST.player.getInventory().setItem(1, fuel);
        HOST.player.getInventory().setSelectedSlot(0);
        return HOST.cook(station);
    }

    @Test
    void aStrainsWetBudDriesWithFuelAndBecomesMiniBudsAJointAndMilk() {
        // The assertion below reads the smoker the host places two blocks from the player.
        BlockPos smoker = HOST.player.blockPosition().offset(2, 0, 0);
        // Without fuel nothing comes out, and the wet bud stays in the smoker's input slot.
        assertTrue(cook("smoker", stack("og_kush_wet_bud"), ItemStack.EMPTY).isEmpty());
        assertTrue(((SmokerBlockEntity) HOST.level.getBlockEntity(smoker)).getItem(0).is(stack("og_kush_wet_bud").getItem()));
        ItemStack bud = cook("smoker", stack("og_kush_wet_bud"), new ItemStack(Items.COAL));
        assertTrue(bud.is(stack("og_kush_bud").getItem()), bud.toString());
        // Crafting the dried bud alone yields five mini buds.
        assertEquals(new ItemStack(stack("og_kush_mini_bud").getItem(), 5).toString(), craft(List.of(bud)).toString());
        assertTrue(craft(List.of(stack("og_kush_ground"), new ItemStack(Items.PAPER))).is(stack("og_kush_joint").getItem()));
        // The campfire needs no fuel; a plain wet bud becomes the generic weed item.
        assertTrue(cook("campfire", stack("wet_bud"), ItemStack.EMPTY).is(BrimetroItems.WEED.get()));
        assertTrue(cook("furnace", stack("og_kush_milk_mix"), new ItemStack(Items.COAL)).is(stack("og_kush_milk").getItem()));
    }

    @Test
    void wrongInputsCraftNothing() {
        // A spawn egg in the egg cell does not count as an egg.
        assertTrue(craft(brownieGrid(stack("thai_bud"), BuiltInRegistries.ITEM.getValue(Brimetro.id("herbalist_connoisseur_spawn_egg")))).isEmpty());
        assertTrue(craft(List.of(new ItemStack(Items.PAPER))).isEmpty());
        // An extra paper spoils an otherwise valid milk-mix recipe.
        assertTrue(craft(List.of(stack("thai_bud"), new ItemStack(Items.MILK_BUCKET), new ItemStack(Items.PAPER))).isEmpty());
    }

    @Test
    void aStrainBrownieTakesOnlyThatStrainsBudWhileTheGenericOneKeepsAPersonalStrain() {
        // Crossing two strains' seeds gives a personal strain whose bud fills the brownie grid.
        PersonalStrain personal = PersonalStrain.cross(List.of(
                PersonalStacks.parent(stack("thai_seeds")), PersonalStacks.parent(stack("durban_poison_seeds"))));
        ItemStack personalBud = PersonalStacks.create(personal, PersonalStacks.Form.BUD, 1);
        List<ItemStack> grid = new ArrayList<>(brownieGrid(personalBud, Items.EGG));
        // The thai brownie recipe rejects the personal bud, while the generic recipe accepts it
        // and keeps the personal strain's id on the three brownies.
        assertFalse(new WeedBrownieRecipe("thai").matches(CraftingInput.of(3, 3, grid), HOST.level));
        ItemStack brownies = new WeedBrownieRecipe().assemble(CraftingInput.of(3, 3, grid));
        assertEquals(personal.id(), PersonalStacks.read(brownies).id());
        assertEquals(3, brownies.getCount());
    }
}
