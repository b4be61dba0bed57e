/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Walks to the mob's target and hits it once every 20 ticks when in reach. */
public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speed;
    private int cooldown;

    /**
     * The followWithoutSight argument is ignored here; the game's goal uses it to decide whether
     * to keep chasing a target it cannot see.
     */
    public MeleeAttackGoal(Mob mob, double speed, boolean followWithoutSight) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        mob.getNavigation().moveTo(target, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.getBbWidth() * 2.0F * mob.getBbWidth() * 2.0F + target.getBbWidth();
        if (cooldown == 0 && mob.distanceToSqr(target) <= reach && mob.level() instanceof ServerLevel level) {
            cooldown = 20;
            // Damage is the attribute's default value, not the mob's own attack damage, which the
            // game applies through the mob's attack.
            target.hurtServer(level, mob.damageSources().mobAttack(mob), (float) Attributes.ATTACK_DAMAGE.value().defaultValue());
        }
    }
}
