/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** A status effect: ticks on the entity that has it; an instant one acts once. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final boolean instantaneous;

    protected MobEffect(MobEffectCategory category, int color) {
        this(category, color, false);
    }

    MobEffect(MobEffectCategory category, int color, boolean instantaneous) {
        this.category = category;
        this.color = color;
        this.instantaneous = instantaneous;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isInstantaneous() { return instantaneous; }

    public void onEffectAdded(LivingEntity entity, int amplifier) {
    }

    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return false;
    }

    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return true;
    }

    /** An instant effect heals (beneficial) or hurts (harmful) by 4 per level, scaled. */
    public void applyInstantaneousEffect(ServerLevel level, Entity source, Entity indirect, LivingEntity target, int amplifier, double scale) {
        float amount = (float) ((4 << amplifier) * scale);
        if (category == MobEffectCategory.BENEFICIAL) target.heal(amount);
        else target.hurtServer(level, target.damageSources().generic(), amount);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDisplayName() {
        return Component.translatable(getDescriptionId());
    }
}
