/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

/** A trader's screen: the player takes an offer's result by paying its cost from the inventory. */
public class MerchantMenu extends AbstractContainerMenu {
    private boolean showProgressBar = true;
    private final Inventory inventory;
    private final AbstractVillager trader;

    public MerchantMenu(int containerId, Inventory inventory, AbstractVillager trader) {
        super(containerId);
        this.inventory = inventory;
        this.trader = trader;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) addSlot(new Slot(inventory, slot));
    }

    public AbstractVillager getTrader() { return trader; }
    public boolean showProgressBar() { return showProgressBar; }
    public void setShowProgressBar(boolean show) { showProgressBar = show; }

    /** Makes one trade of the offer at the index; false if it is out of stock or unpaid. */
    public boolean trade(int index) {
        if (index < 0 || index >= trader.getOffers().size()) return false;
        MerchantOffer offer = trader.getOffers().get(index);
        ItemStack cost = offer.getBaseCostA();
        if (offer.isOutOfStock() || inventory.countItem(cost) < cost.getCount()) return false;
        inventory.removeMatching(cost, cost.getCount());
        inventory.player.addItem(offer.getResult().copy());
        trader.notifyTrade(offer);
        broadcastChanges();
        return true;
    }

    @Override
    public boolean stillValid(Player player) { return trader.getTradingPlayer() == player; }

    @Override
    public void removed(Player player) { trader.setTradingPlayer(null); }
}
