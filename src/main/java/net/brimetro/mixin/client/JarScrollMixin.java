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
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_465.class)
public abstract class JarScrollMixin extends class_437 {
	@Shadow
	protected class_1735 field_2787;

	protected JarScrollMixin(class_2561 title) {
		super(title);
	}

	// Scrolling over a jar cycles its selection locally and tells the server.
	@Override
	public boolean method_25401(double x, double y, double horizontal, double delta) {
		// All of these must hold: a nonzero scroll, a client and a player, a slot under the
		// cursor, and a jar in that slot.
		if (delta != 0.0D && this.field_22787 != null && this.field_22787.field_1724 != null && this.field_2787 != null && this.field_2787.method_7677().method_31574(CollectionRegistry.JAR_ITEM.get())) {
			class_1799 jar = this.field_2787.method_7677();
			// Only the sign of the scroll matters, so a delta of 3.0 and one of 0.5 both step the
			// selection forward by one.
			int direction = delta > 0.0D ? 1 : -1;
			JarService.setContents(jar, JarService.contents(jar).select(direction));
			Services.NETWORK.sendToServer(new JarSelectionPayload(this.field_22787.field_1724.field_7512.field_7763, this.field_2787.field_7874, direction));
			// Returning true consumes the scroll, so the screen does not handle it again.
			return true;
		}
		return super.method_25401(x, y, horizontal, delta);
	}
}
