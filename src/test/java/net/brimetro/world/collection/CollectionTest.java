/*
 * Covers bud jars and potted seeds in a shared Fabric host: filling a jar from the held stack,
 * scrolling over it in the inventory to change the selected bud and taking that bud out, planting
 * a seed in a flower pot that breaking then only harvests, and the JarContents rules for capacity,
 * extraction and selection.
 */
package net.brimetro.world.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CollectionTest {
    private static final Host HOST = new Host(false);

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(id)), count);
    }

    private static void hold(ItemStack stack) {
        HOST.player.setItemSlot(EquipmentSlot.MAINHAND, stack);
    }

    /**
     * The jar test keeps its jar in slot 8, and its clicks target that slot.
     */
    private static ItemStack jar() {
        return HOST.player.getInventory().getItem(8);
    }

    @Test
    void budsGoIntoAJarOtherItemsDoNotAndTheSelectedEntryComesOut() {
        // Clicking with a held stack puts it into the jar; the click returns false for paper,
        // which the jar refuses.
        HOST.player.getInventory().setItem(8, stack("bud_jar", 1));
        hold(stack("thai_bud", 3));
        assertTrue(HOST.click(8, true));
        hold(stack("afghani_bud", 2));
        assertTrue(HOST.click(8, true));
        hold(new ItemStack(Items.PAPER));
        assertFalse(HOST.click(8, true));
        // 3 thai plus 2 afghani make 5, and thai leads 3 to 2.
        assertEquals(5, JarService.contents(jar()).count());
        assertEquals("thai", JarService.contents(jar()).dominant());
        // Jarring a bud also records its strain in the player's collection.
        assertTrue(HerbariumSavedData.get(HOST.level).getOrCreateState(HOST.player.getUUID()).collection().jarred().contains("thai"));

        ItemStack selected = JarService.contents(jar()).selectedStack();
        HOST.client.setScreen(new InventoryScreen(HOST.client.player));
        HOST.deliver();
        // The jar's frame line reads "item x,y brimetro:bud_jar"; its second word is split into
        // the position to hover.
        String[] at = HOST.frame(-1, -1).stream().filter(line -> line.startsWith("item ") && line.endsWith("brimetro:bud_jar"))
                .findFirst().orElseThrow().split(" ")[1].split(",");
        HOST.client.screen.mouseMoved(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
        // One scroll step with the mouse on the jar must change the selected entry.
        HOST.client.screen.mouseScrolled(0, 0, 0, 1);
        HOST.closeScreen();
        ItemStack next = JarService.contents(jar()).selectedStack();
        assertNotEquals(selected.getItem(), next.getItem());
        hold(ItemStack.EMPTY);
        // With an empty hand, the click takes out the selected entry.
        assertTrue(HOST.click(8, true));
        assertEquals(next.getItem(), HOST.player.getMainHandItem().getItem());
    }

    @Test
    void aSeedPlantedInAFlowerPotIsHarvestedInsteadOfBroken() {
        BlockPos pot = new BlockPos(8, 64, 8);
        HOST.level.setBlock(pot, Blocks.FLOWER_POT.defaultBlockState(), 3);
        hold(stack("hawaiian_seeds", 1));
        // Using seeds on an empty flower pot turns it into the potted block and records the strain
        // as potted.
        HOST.useOn(pot);
        assertTrue(HOST.level.getBlockState(pot).is(CollectionRegistry.POTTED.get()));
        assertTrue(HerbariumSavedData.get(HOST.level).getOrCreateState(HOST.player.getUUID()).collection().potted().contains("hawaiian"));
        // Tint 0 of the pot is the hawaiian colour put through the potted palette in its order.
        assertEquals(PersonalPalette.potted(StrainCatalog.get("hawaiian").getColor(), 0, PersonalPresentation.paletteOrder("hawaiian")),
                HOST.tint(pot).getFirst());
        // Breaking returns false and leaves an empty flower pot: the seed is harvested and the pot
        // stays.
        assertFalse(HOST.breakBlock(pot));
        assertTrue(HOST.level.getBlockState(pot).is(Blocks.FLOWER_POT));
    }

    @Test
    void jarContentsHoldSixtyFourBudsAndKeepTheSelectionInRange() {
        // 64 buds fill a jar, so one more bud is refused with 0 accepted.
        JarContents full = JarContents.EMPTY.insert(stack("thai_bud", 64)).contents();
        assertEquals(0, full.insert(stack("afghani_bud", 1)).accepted());
        // extract(0, 10) takes 10 from entry 0, which leaves 54 of the 64.
        var taken = full.extract(0, 10);
        assertEquals(10, taken.stack().getCount());
        assertEquals(54, taken.contents().count());
        JarContents two = JarContents.EMPTY.insert(stack("thai_bud", 1)).contents().insert(stack("afghani_bud", 1)).contents();
        // With two entries, select is relative and wraps: -1 from 0 gives 1, and two steps of +1
        // bring it back to 0.
        assertEquals(1, two.select(-1).selected());
        assertEquals(0, two.select(1).select(1).selected());
        // choose(5) is out of range for two entries and leaves the contents unchanged.
        assertEquals(two, two.choose(5));
        // Items that are not buds are never accepted.
        assertEquals(0, JarContents.EMPTY.insert(new ItemStack(Items.PAPER)).accepted());
    }
}
