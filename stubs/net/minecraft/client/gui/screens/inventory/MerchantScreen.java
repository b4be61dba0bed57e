/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.minecraft.client.gui.screens.inventory;

public class MerchantScreen {
}
