/*
 * Works out what a crafting grid of strain products yields and what it leaves behind. output sorts
 * the non-empty stacks into paper, a milk bucket, glass bottles and one source stack. It tries the
 * milk-mix and bottling rules first, then reads the strain for the joint and seed rules.
 * remainders maps each slot to what stays in the grid, on its own.
 */
package net.brimetro.world.recipe;

import java.util.List;

import net.brimetro.world.item.CropProductItem;
import net.brimetro.world.item.CultivarMilkItem;
import net.brimetro.world.item.DryBudItem;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Assembly rules used by {@link PersonalProductRecipe}. Every product keeps
 * the strain of its source.
 *
 * <ul>
 *   <li>dry bud + MILK_BUCKET -> MILK_MIX;</li>
 *   <li>MILK + 2 to 6 GLASS_BOTTLEs -> bottled milk;</li>
 *   <li>GROUND + PAPER -> JOINT;</li>
 *   <li>WET_BUD -> SEEDS (x2).</li>
 * </ul>
 */
final class HarvestCrafting {

    private HarvestCrafting() {}

    /**
     * The crafted item for these inputs — {@link ItemStack#EMPTY} when the
     * inputs hold no legal combination.
     */
    static ItemStack output(List<ItemStack> items) {
        // Only one source stack is allowed; any further unclassified stack makes the whole grid
        // invalid.
        ItemStack source = ItemStack.EMPTY;
        boolean paper = false;
        boolean milk = false;
        int bottles = 0;
        for (ItemStack stack : items) {
            if (stack.isEmpty()) {
                continue;
            }
            // Only the first paper and the first milk bucket set their flags. A second one falls
            // through and becomes the source, or rejects the grid if a source is already taken.
            // Bottles are counted without limit here.
            if (stack.is(Items.PAPER) && !paper) {
                paper = true;
            } else if (stack.is(Items.MILK_BUCKET) && !milk) {
                milk = true;
            } else if (stack.is(Items.GLASS_BOTTLE)) {
                bottles++;
            } else if (source.isEmpty()) {
                source = stack;
            } else {
                return ItemStack.EMPTY;
            }
        }
        if (source.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Dry bud mixes with a milk bucket into the cooking ingredient.
        if (milk && !paper && bottles == 0
                && source.getItem() instanceof DryBudItem) {
            return CropProductItem.fromDryBud(source, PersonalStacks.Form.MILK_MIX, 1);
        }
        // Milk is poured into two to six glass bottles.
        if (!paper && !milk && bottles >= 2 && bottles <= 6
                && CropProductItem.isForm(source, PersonalStacks.Form.MILK)) {
            return CultivarMilkItem.bottle(source, bottles);
        }
        // Milk or bottles still present here matched neither rule above, for example milk with
        // seven bottles, or dry bud with a milk bucket and one bottle. The grid is rejected, so
        // the rules below only ever see a source with or without paper.
        if (milk || bottles > 0) {
            return ItemStack.EMPTY;
        }
        // The joint and the seeds copy this strain, so a source without a readable strain yields
        // nothing.
        PersonalStrain strain = PersonalStacks.read(source);
        if (strain == null) {
            return ItemStack.EMPTY;
        }
        if (paper && PersonalRegistry.isForm(source, PersonalStacks.Form.GROUND)) {
            return PersonalStacks.create(strain, PersonalStacks.Form.JOINT, 1);
        }
        if (!paper && PersonalRegistry.isForm(source, PersonalStacks.Form.WET_BUD)) {
            return PersonalStacks.create(strain, PersonalStacks.Form.SEEDS, 2);
        }
        return ItemStack.EMPTY;
    }

    /**
     * The containers a craft hands back: a MILK ingredient leaves an empty
     * bucket in its slot.
     */
    static NonNullList<ItemStack> remainders(List<ItemStack> items) {
        // Same size as the grid so each remainder lines up with its slot; slots not holding MILK
        // stay EMPTY.
        NonNullList<ItemStack> remainders = NonNullList.withSize(items.size(), ItemStack.EMPTY);
        for (int slot = 0; slot < items.size(); slot++) {
            if (CropProductItem.isForm(items.get(slot), PersonalStacks.Form.MILK)) {
                remainders.set(slot, new ItemStack(Items.BUCKET));
            }
        }
        return remainders;
    }
}
