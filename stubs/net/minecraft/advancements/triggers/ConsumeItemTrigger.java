/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.advancements.triggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Fired when a player finishes eating or drinking; keeps what was consumed. */
public class ConsumeItemTrigger {
    public final List<ItemStack> consumed = new ArrayList<>();

    public void trigger(ServerPlayer player, ItemStack item) {
        consumed.add(item.copy());
    }
}
