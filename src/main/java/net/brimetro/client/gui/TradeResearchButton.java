/*
 * Holds a static factory for the research button of the connoisseur's trade screen: its click asks
 * the server for an order offer and opens the research screen's orders view for that buyer. Any
 * other screen gets no button (null). The class cannot be instantiated.
 */
package net.brimetro.client.gui;

import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;

public final class TradeResearchButton {
    private TradeResearchButton() {}

    /**
     * A 93-wide button centred above the 166-high trade panel, only on a merchant screen whose
     * title is the name of the buyer the client knows; null for every other screen.
     */
    public static Button create(Screen screen) {
        Minecraft client = Minecraft.getInstance();
        if (!(screen instanceof MerchantScreen) || client.level == null
                || !(client.level.getEntity(ClientHerbariumData.buyer()) instanceof ConnoisseurEntity buyer)
                || !screen.getTitle().getString().equals(buyer.getDisplayName().getString())) return null;
        return Button.builder(Component.translatable("research.brimetro.tab_orders"), pressed -> {
            // "orders" asks for an offer; the server answers it on this click and syncs the buyer.
            ResearchScreen.action("orders", "");
            client.setScreenAndShow(new ResearchScreen(2));
        }).bounds((screen.width - 93) / 2, Math.max(0, (screen.height - 166) / 2 - 23), 93, 20).build();
    }
}
