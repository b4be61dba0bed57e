/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.villager.AbstractVillager;

/** Turns a trader toward the player it trades with. */
public class LookAtTradingPlayerGoal extends Goal {
    private final AbstractVillager trader;

    public LookAtTradingPlayerGoal(AbstractVillager trader) {
        this.trader = trader;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() { return trader.getTradingPlayer() != null; }

    @Override
    public void tick() { trader.getLookControl().setLookAt(trader.getTradingPlayer(), 30.0F, 30.0F); }
}
