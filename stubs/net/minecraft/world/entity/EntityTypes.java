/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;

/** The game's own entity types that the mod spawns. */
public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = register(EntityType.vanilla("item", ItemEntity::new, 0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register(EntityType.vanilla("experience_orb", ExperienceOrb::new, 0.5F, 0.5F));
    public static final EntityType<Wolf> WOLF = register(EntityType.vanilla("wolf", Wolf::new, 0.6F, 0.85F));

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, type.key().identifier(), type);
    }
}
