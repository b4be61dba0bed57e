/*
 * Status effect that keeps mobs from holding a target: when it is applied and on every tick it
 * clears the attack target of any Mob other than a ConnoisseurEntity.
 */
package net.brimetro.world.effects;

import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class SerenityEffect extends MobEffect {
    private static final int HUNGER_AFTER_HITS = 5;

    public SerenityEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAABF4B);
    }

    @Override
    public void onEffectAdded(LivingEntity entity, int amplifier) {
        super.onEffectAdded(entity, amplifier);
        pacify(entity);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        pacify(entity);
        return true;
    }

    private static void pacify(LivingEntity entity) {
        if (entity instanceof Mob mob && !(entity instanceof ConnoisseurEntity)) {
            mob.setTarget(null);
        }
    }

    /**
     * The amplifier counts hits minus one; from the fifth hit on (amplifier 4), the target also
     * gets Hunger at amplifier 2 (level III) for 400 ticks, on the server only.
     */
    public static void onStackIncreased(LivingEntity target, int amplifier) {
        if (!(target.level() instanceof ServerLevel)) {
            return;
        }
        int hitsTaken = amplifier + 1;
        if (hitsTaken >= HUNGER_AFTER_HITS) {
            target.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 2));
        }
    }
}
