/*
 * Registers the connoisseur entity type from a builder, and register turns a path into an
 * entity-type key and defers builder.build(key) into a supplier. initialize only logs, and calling
 * it makes the static field run.
 */
package net.brimetro.index;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class BrimetroEntities {
	/**
	 * CREATURE category with a hitbox 0.6 blocks wide and 1.95 blocks tall.
	 */
	public static final RegistryHandle<EntityType<ConnoisseurEntity>> CONNOISSEUR = register(
			"connoisseur",
			EntityType.Builder.of(ConnoisseurEntity::new, MobCategory.CREATURE)
					.sized(0.6F, 1.95F)
					.clientTrackingRange(10)
	);

	private BrimetroEntities() {
	}

	private static <T extends Entity> RegistryHandle<EntityType<T>> register(
			String path,
			EntityType.Builder<T> builder
	) {
		// The key is typed EntityType<?> to match the registry, while build(key) still returns
		// EntityType<T>.
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Brimetro.id(path));
		return PlatformRegistry.register(BuiltInRegistries.ENTITY_TYPE, key, () -> builder.build(key));
	}

	public static void initialize() {
		Brimetro.LOGGER.info("Registered Brimetro entities");
	}
}
