/*
 * A dried bud: a plain item that other parts recognise by its type (grinding, harvest crafting,
 * the passive hand pose).
 */
package net.brimetro.world.item;

import net.minecraft.world.item.Item;

public class DryBudItem extends Item {
    public DryBudItem(Properties properties) {
        super(properties);
    }
}
