/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

/** What a recipe screen shows in one slot. */
public interface SlotDisplay {
    record ItemSlotDisplay(Item item) implements SlotDisplay {
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
    }
}
