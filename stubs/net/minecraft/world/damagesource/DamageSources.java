/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

/** Makes damage sources. */
public final class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource generic() { return new DamageSource("generic", null); }
}
