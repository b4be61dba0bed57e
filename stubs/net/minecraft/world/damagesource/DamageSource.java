/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity, and who caused it. */
public record DamageSource(String type, Entity getEntity) {
}
