/*
 * Slab-shaped lamp block with two roles: a static check of whether a position is lit by any lamp
 * above it, and a client-side particle effect that marks the lit cells below a lamp. Both search
 * the same 3x3 column up to four blocks deep. Both test the line of sight through UVCoverage, with
 * a callback that reports whether the cell at a given offset occludes.
 */
package net.brimetro.world.block;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.cultivation.UVCoverage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A slab-shaped grow light; positions it reaches below count as under UV light.
 */
public class UVLampBlock extends SlabBlock {

	public UVLampBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/**
	 * True when a lamp sits one to four blocks above pos, at most one block off
	 * sideways, with an unobstructed path between them.
	 */
	public static boolean isUnderUVLamp(Level level, BlockPos pos) {
		// Up to 36 cells are tested, nearest layer first, and the first lamp with a clear path
		// ends the search; a blocked lamp does not count, but another lamp may still light the
		// position.
		for (int dy = 1; dy <= 4; dy++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos lamp = pos.offset(dx, dy, dz);
					if (level.getBlockState(lamp).getBlock() instanceof UVLampBlock) {
						// The callback reads cells as offsets from pos, matching the lamp offset
						// passed with it.
						if (UVCoverage.unobstructed(dx, dy, dz, (x, y, z) -> level.getBlockState(pos.offset(x, y, z)).canOcclude())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Particles show only while the player holds a UV lamp.
		if (!TooltipStyle.isHoldingUvLamp()) {
			return;
		}
		// Marks the first standable, lit cell below each column of the 3x3 footprint
		// with end-rod particles; the centre column only a third of the time.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx != 0 || dz != 0 || random.nextInt(3) == 0) {
					for (int dy = 1; dy <= 4; dy++) {
						// The target cell lies below the lamp and counts as standable when the
						// block under it is not air and the cell itself does not occlude.
						BlockPos target = pos.offset(dx, -dy, dz);
						BlockState below = level.getBlockState(target.below());
						if (!below.isAir() && !level.getBlockState(target).canOcclude()) {
							// The lamp sits at (-dx, dy, -dz) from the target, so the path is
							// tested with offsets relative to the target.
							if (UVCoverage.unobstructed(-dx, dy, -dz, (x, y, z) -> level.getBlockState(target.offset(x, y, z)).canOcclude())) {
								// The particle appears at the cell centre, jittered up to 0.225
								// blocks each way horizontally, 0.12 above the floor, and drifts
								// slowly upward.
								level.addParticle(ParticleTypes.END_ROD, target.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.45, target.getY() + 0.12, target.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.45, 0.0, 0.012, 0.0);
							}
							// The loop stops at the first standable cell even if its path is
							// blocked, so deeper cells in that column never show particles.
							break;
						}
					}
				}
			}
		}
	}
}
