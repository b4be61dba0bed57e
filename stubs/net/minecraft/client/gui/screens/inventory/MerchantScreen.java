/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

/** The trading window over a merchant menu. */
public class MerchantScreen extends Screen {
    private final MerchantMenu menu;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public MerchantMenu getMenu() { return menu; }
}
