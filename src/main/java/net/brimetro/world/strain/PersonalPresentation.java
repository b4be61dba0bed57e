/*
 * Holds a map of ledger entries keyed by strain id, from which personal items get their display
 * names and palette orders. put and clear fill and reset the map. Lookups for an absent id fall
 * back to the generic translated name or to the id-derived default order.
 */
package net.brimetro.world.strain;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class PersonalPresentation {
    /**
     * The synchronized wrapper guards single calls; iterating still needs the map's own lock,
     * which entries takes while it copies.
     */
    private static final Map<String, PersonalLedger.Entry> CLIENT = 
        Collections.synchronizedMap(new LinkedHashMap<>());
    private PersonalPresentation() {}

    public static void clear() { CLIENT.clear(); }
    public static void put(PersonalLedger.Entry entry) { CLIENT.put(entry.strain().id(), entry); }
    public static Collection<PersonalLedger.Entry> entries() {
        synchronized (CLIENT) { return List.copyOf(CLIENT.values()); }
    }

    public static PersonalLedger.Entry get(String id) { return CLIENT.get(id); }
    public static int paletteOrder(PersonalStrain strain) {
        // A null strain always gets order 0.
        return strain == null ? 0 : paletteOrder(strain.id());
    }

    public static int paletteOrder(String id) {
        PersonalLedger.Entry entry = get(id);
        return entry == null ? PersonalPalette.defaultOrder(id) : entry.effectivePaletteOrder();
    }

    public static Component strainName(String id) {
        PersonalLedger.Entry entry = CLIENT.get(id);
        // A blank custom name also falls back to the generic translated name.
        return entry != null && !entry.name().isBlank()
                ? Component.literal(entry.name())
                : Component.translatable("strain.brimetro.personal.name");
    }

    public static Component name(ItemStack stack, PersonalStacks.Form form) {
        PersonalStrain data = PersonalStacks.read(stack);
        // The key is built from the lower-cased form name, so JOINT gives
        // item.brimetro.personal_joint, with the strain name as its argument.
        return Component.translatable(
                "item.brimetro.personal_" + form.name().toLowerCase(Locale.ROOT),
                data == null ? Component.translatable("strain.brimetro.personal.name")
                        : strainName(data.id()));
    }
}
