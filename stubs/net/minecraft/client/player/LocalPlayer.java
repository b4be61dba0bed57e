/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** The client's own player; here it shows the host's server-side player as it stands. */
public class LocalPlayer extends Player {
    private final Player shown;

    public LocalPlayer(ClientLevel level, Player shown) {
        super(level);
        this.shown = shown;
    }

    @Override public UUID getUUID() { return shown.getUUID(); }
    @Override public Inventory getInventory() { return shown.getInventory(); }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return shown.getItemBySlot(slot); }
    @Override public Vec3 position() { return shown.position(); }
    @Override public boolean isSpectator() { return shown.isSpectator(); }
    @Override public boolean isUsingItem() { return shown.isUsingItem(); }
    @Override public ItemStack getUseItem() { return shown.getUseItem(); }
    @Override public InteractionHand getUsedItemHand() { return shown.getUsedItemHand(); }
    @Override public int getUseItemRemainingTicks() { return shown.getUseItemRemainingTicks(); }
}
