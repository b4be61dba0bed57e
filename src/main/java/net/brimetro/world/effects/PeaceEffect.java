package net.brimetro.world.effects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Peace effect.
 *
 * While active, a mob carrying it drops its current target every tick.
 * Stacking it up to five or more stacks applies Hunger III for 20s.
 */
public final class PeaceEffect extends MobEffect {
    private static final int HUNGER_AFTER_HITS = 5;

    public PeaceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAABF4B);
    }

    @Override
    public void onEffectAdded(LivingEntity entity, int amplifier) {
        super.onEffectAdded(entity, amplifier);
        // Clears the target at once, before the first effect tick.
        pacify(entity);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Always true, so pacify runs every tick while the effect lasts. A target the mob picks up
        // is dropped on the next effect tick.
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        pacify(entity);
        // Returning true keeps the effect active. False would remove it early.
        return true;
    }

    private static void pacify(LivingEntity entity) {
        // Only Mob subclasses hold a target. Players and other living entities are left alone.
        if (entity instanceof Mob mob) mob.setTarget(null);
    }

    /**
     * Amplifier is the stack count minus one; from the fifth stack on,
     * hunger is applied.
     */
    public static void onStackIncreased(LivingEntity target, int amplifier) {
        // Does nothing on the client.
        if (!(target.level() instanceof ServerLevel)) return;
        // Example: amplifier 4 means five hits, so hunger applies. Every further stack re-adds it.
        int hitsTaken = amplifier + 1;
        if (hitsTaken >= HUNGER_AFTER_HITS) {
            target.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 2));
        }
    }
}
