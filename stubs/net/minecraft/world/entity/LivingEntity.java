/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity with health that can use items. */
public class LivingEntity extends Entity {
    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
