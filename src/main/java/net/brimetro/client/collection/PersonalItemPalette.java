/*
 * Computes an item tint by finding which personal form the stack has and reading its strain, then
 * asking PersonalPalette for the color of the requested slot. A per-thread record of the last
 * stack seen skips the form scan and the read when consecutive calls use the same stack.
 */
package net.brimetro.client.collection;

import java.util.Objects;

import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Item tint colors for personal strains, caching the last stack read per thread. */
public final class PersonalItemPalette {
    private record ItemView(ItemStack stack, Object data, PersonalStrain strain, PersonalStacks.Form form) {}

    /**
     * Per-thread, so calls on different threads never share or overwrite each other's cached view.
     */
    private static final ThreadLocal<ItemView> LAST = new ThreadLocal<>();

    private PersonalItemPalette() {}

    public static int color(ItemStack stack, int slot) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        ItemView last = LAST.get();
        // A hit needs the same stack instance and equal custom data, so changed data on the same
        // reference forces a fresh read.
        if (last == null || last.stack() != stack || !Objects.equals(last.data(), data)) {
            PersonalStacks.Form form = null;
            // The first matching form in enum order wins.
            for (PersonalStacks.Form candidate : PersonalStacks.Form.values()) {
                if (PersonalRegistry.isForm(stack, candidate)) {
                    form = candidate;
                    break;
                }
            }
            last = new ItemView(stack, data, PersonalStacks.read(stack), form);
            LAST.set(last);
        }
        // A stack that matches no form gets -1 for every slot.
        if (last.form() == null) return -1;
        return PersonalPalette.item(last.strain(), last.form(), slot, PersonalPresentation.paletteOrder(last.strain()));
    }
}
