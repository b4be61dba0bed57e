/*
 * Picks a wolf texture from the variant of the connoisseur whose UUID matches the wolf's owner
 * UUID, and caches it per owner. Wolves without an owner, or whose owner is not found near them,
 * use the superclass texture and are searched again on every call.
 */
package net.brimetro.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.entity.npc.ConnoisseurVariants;
import net.minecraft.class_1493;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_969;

public final class LegacyCompanionWolfRenderer extends class_969 {
	// Wolf skin per owner UUID, resolved once from a nearby connoisseur's variant
	private final Map<UUID, class_2960> companionSkins = new HashMap<>();

	public LegacyCompanionWolfRenderer(class_5617.class_5618 context) {
		super(context);
	}

	@Override
	public class_2960 method_4165(class_1493 wolf) {
		UUID ownerUuid = wolf.method_6139();
		// A cache hit skips the entity search entirely.
		if (ownerUuid != null && this.companionSkins.containsKey(ownerUuid)) {
			return this.companionSkins.get(ownerUuid);
		}

		if (ownerUuid != null) {
			// The search covers the wolf's bounding box grown by 20.0.
			class_238 searchBox = wolf.method_5829().method_1014(20.0);
			for (ConnoisseurEntity entity : wolf.method_37908().method_18467(ConnoisseurEntity.class, searchBox)) {
				if (entity.method_5667().equals(ownerUuid)) {
					// A variant whose wolf() is "x" gives brimetro:textures/entity/wolf/x.png.
					class_2960 texture = new class_2960("brimetro", "textures/entity/wolf/" + ConnoisseurVariants.ALL.get(entity.getVariant()).wolf() + ".png");
					this.companionSkins.put(ownerUuid, texture);
					return texture;
				}
			}
		}
		// Not cached, so the next call searches again.
		return super.method_4165(wolf);
	}
}
