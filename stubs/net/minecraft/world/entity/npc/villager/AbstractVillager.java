/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A mob that trades: it keeps offers and the player it trades with. */
public abstract class AbstractVillager extends AgeableMob {
    private static int nextContainerId = 1;
    private MerchantOffers offers;
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            if (level() instanceof ServerLevel level) updateTrades(level);
        }
        return offers;
    }

    protected abstract void updateTrades(ServerLevel level);

    protected abstract void rewardTradeXp(MerchantOffer offer);

    /** Ticks left of the head shake shown when a trade is refused; nothing here refuses one. */
    public int getUnhappyCounter() { return 0; }

    public Player getTradingPlayer() { return tradingPlayer; }
    public void setTradingPlayer(Player player) { tradingPlayer = player; }
    public boolean isTrading() { return tradingPlayer != null; }

    /** Opens the trading screen on the player and shows it the offers and the trader's level. */
    public void openTradingScreen(Player player, Component name, int level) {
        player.containerMenu = new MerchantMenu(nextContainerId++, player.getInventory(), this);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openedMenuTitle = name;
            serverPlayer.sendMerchantOffers(player.containerMenu.containerId, getOffers(), level, getVillagerXp(), showProgressBar(), false);
        }
    }

    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        rewardTradeXp(offer);
        SoundEvent sound = getNotifyTradeSound();
        if (sound != null) playSound(sound, 1.0F, 1.0F);
    }

    public int getVillagerXp() { return 0; }
    public boolean showProgressBar() { return false; }
    protected SoundEvent getTradeUpdatedSound(boolean success) { return null; }
    public SoundEvent getNotifyTradeSound() { return null; }
}
