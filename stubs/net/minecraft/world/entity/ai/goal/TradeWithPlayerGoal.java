/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/** Holds a trader still while a player near it trades; ends the trade when the player walks off. */
public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager trader;

    public TradeWithPlayerGoal(AbstractVillager trader) {
        this.trader = trader;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        Player player = trader.getTradingPlayer();
        return trader.isAlive() && player != null && trader.distanceToSqr(player) <= 16.0;
    }

    @Override
    public void start() { trader.getNavigation().stop(); }

    @Override
    public void stop() { trader.setTradingPlayer(null); }
}
