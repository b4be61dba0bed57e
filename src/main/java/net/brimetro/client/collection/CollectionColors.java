/*
 * Builds block tint sources, one per tint index: 7 for potted plants and 16 for bud jars. In the
 * world, each source prefers the color stored on the block entity. When no matching block entity
 * is found, it falls back to the palette entry picked by the block state's PALETTE property. Each
 * source declares PALETTE as the only state property its tint depends on.
 */
package net.brimetro.client.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brimetro.world.collection.BudJarBlock;
import net.brimetro.world.collection.JarBlockEntity;
import net.brimetro.world.collection.JarService;
import net.brimetro.world.collection.PottedBlockEntity;
import net.brimetro.world.collection.PottedCannabisBlock;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Block tint sources for potted plants and bud jars. */
public final class CollectionColors {
    private CollectionColors() {}

    public static List<BlockTintSource> pottedSources() {
        List<BlockTintSource> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Copying the loop counter into an effectively final local lets each anonymous source
            // capture its own index.
            int slot = i;
            result.add(new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    // Without world access, the state's palette index picks the base color and
                    // palette order 0 is used.
                    return PersonalPalette.potted(
                            JarService.PALETTE[state.getValue(PottedCannabisBlock.PALETTE)], slot, 0);
                }

                @Override
                public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                    if (level.getBlockEntity(pos) instanceof PottedBlockEntity pot) {
                        // The pot's display color and its strain's palette order replace the
                        // state-derived values.
                        return PersonalPalette.potted(pot.displayColor(), slot, PersonalPresentation.paletteOrder(pot.strain()));
                    }
                    return color(state);
                }

                @Override
                public Set<Property<?>> relevantProperties() {
                    return Set.of(PottedCannabisBlock.PALETTE);
                }
            });
        }
        return result;
    }

    public static List<BlockTintSource> sources() {
        List<BlockTintSource> result = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            int bud = i;
            result.add(new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    // ORing with 0xFF000000 forces full alpha on the palette's RGB value.
                    return 0xFF000000 | JarService.PALETTE[state.getValue(BudJarBlock.PALETTE)];
                }

                @Override
                public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                    // Each tint index asks the jar for its own bud color, so a jar's sixteen
                    // indices can differ.
                    return level.getBlockEntity(pos) instanceof JarBlockEntity jar
                            ? 0xFF000000 | jar.displayColor(bud)
                            : color(state);
                }

                @Override
                public Set<Property<?>> relevantProperties() {
                    return Set.of(BudJarBlock.PALETTE);
                }
            });
        }
        return result;
    }
}
