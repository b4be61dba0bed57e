/*
 * Lets the player cycle a jar's selection with the mouse wheel while it sits in a slot of an open
 * container screen. The jar stack is changed on the client first, and the container id, slot index
 * and direction are then sent to the server so it can make the same change. Scrolling anywhere
 * else goes to the normal screen handling.
 */
package net.brimetro.mixin.client;

import net.brimetro.platform.Services;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.collection.JarSelectionPayload;
import net.brimetro.world.collection.JarService;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(AbstractContainerScreen.class)
public abstract class JarScrollMixin extends Screen {
	@Shadow
	protected Slot hoveredSlot;

	protected JarScrollMixin(Component title) {
		super(title);
	}

	// Scrolling over a jar cycles its selection locally and tells the server.
	@Override
	public boolean mouseScrolled(double x, double y, double horizontal, double delta) {
		// All of these must hold: a nonzero scroll, a client and a player, a slot under the
		// cursor, and a jar in that slot.
		if (delta != 0.0D && this.minecraft != null && this.minecraft.player != null && this.hoveredSlot != null && this.hoveredSlot.getItem().is(CollectionRegistry.JAR_ITEM.get())) {
			ItemStack jar = this.hoveredSlot.getItem();
			// Only the sign of the scroll matters, so a delta of 3.0 and one of 0.5 both step the
			// selection forward by one.
			int direction = delta > 0.0D ? 1 : -1;
			JarService.setContents(jar, JarService.contents(jar).select(direction));
			Services.NETWORK.sendToServer(new JarSelectionPayload(this.minecraft.player.containerMenu.containerId, this.hoveredSlot.index, direction));
			// Returning true consumes the scroll, so the screen does not handle it again.
			return true;
		}
		return super.mouseScrolled(x, y, horizontal, delta);
	}
}
