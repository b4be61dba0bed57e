/*
 * Walks every section of a loaded chunk and gives each strain crop, heritage field crop or
 * landrace sprout block that has no block entity a new one. Sections with only air, or whose
 * palette cannot contain any of those blocks, are skipped before any per-block scan.
 */
package net.brimetro.version;

import net.brimetro.world.block.HeritageFieldCropBlock;
import net.brimetro.world.block.LandraceSproutBlock;
import net.brimetro.world.block.StrainCropBlock;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_2826;

public final class LegacyCropUpgrade {
	private LegacyCropUpgrade() {
	}

	// Creates missing block entities for crop blocks in the chunk.
	public static void prepare(class_2818 chunk) {
		class_2826[] sections = chunk.method_12006();
		// A single mutable position is reused for every cell, so no new position object is made
		// per block.
		class_2338.class_2339 pos = new class_2338.class_2339();
		int x0 = chunk.method_12004().method_8326();
		int z0 = chunk.method_12004().method_8328();
		for (int section = 0; section < sections.length; section++) {
			class_2826 current = sections[section];
			// This cheap palette check lets most sections avoid the 4096-cell loop below.
			if (current.method_38292() || !current.method_12265().method_19526(state -> state.method_26204() instanceof StrainCropBlock || state.method_26204() instanceof HeritageFieldCropBlock || state.method_26204() instanceof LandraceSproutBlock)) {
				continue;
			}
			// Section index maps to world height from the chunk's minimum Y; for example, with a
			// minimum of -64, section 2 starts at y = -32.
			int y0 = chunk.method_31607() + section * 16;
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					for (int z = 0; z < 16; z++) {
						class_2248 block = current.method_12254(x, y, z).method_26204();
						if (block instanceof StrainCropBlock || block instanceof HeritageFieldCropBlock || block instanceof LandraceSproutBlock) {
							pos.method_10103(x0 + x, y0 + y, z0 + z);
							// Cells that already have a block entity are left alone, so running
							// this again on the same chunk creates nothing new.
							if (chunk.method_8321(pos) == null) {
								class_2586 created = chunk.method_12201(pos, class_2818.class_2819.field_12860);
								// The chunk is flagged only when an entity was actually created,
								// so unchanged chunks are not marked.
								if (created != null) {
									chunk.method_12008(true);
								}
							}
						}
					}
				}
			}
		}
	}
}
