/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.advancements.triggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Fired when a player's inventory changes; keeps what fired it for the advancements that listen. */
public class InventoryChangeTrigger {
    public record Fired(ServerPlayer player, ItemStack cause) {
    }

    public final List<Fired> fired = new ArrayList<>();

    public void trigger(ServerPlayer player, Inventory inventory, ItemStack cause) {
        fired.add(new Fired(player, cause.copy()));
    }
}
