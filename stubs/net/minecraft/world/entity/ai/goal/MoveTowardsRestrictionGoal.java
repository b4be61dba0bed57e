/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

/** Walks a mob back inside its home radius when it is outside. */
public class MoveTowardsRestrictionGoal extends Goal {
    private final Mob mob;
    private final double speed;

    public MoveTowardsRestrictionGoal(Mob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return !mob.isWithinHome(mob.blockPosition()); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        BlockPos home = mob.getHomePosition();
        mob.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, speed);
    }
}
