/*
 * Provides twelve block tint sources for personal strain crops, plus an item tint source that is
 * serialized by a map codec with one slot field. Block tints read the strain from the crop's block
 * entity. Item tints delegate to PersonalItemPalette. Both end in PersonalPalette with the
 * strain's palette order.
 */
package net.brimetro.client.collection;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brimetro.world.strain.PersonalCropEntity;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Tint sources for personal strain crops and items. */
public final class PersonalColors {
    private PersonalColors() {}

    public static List<BlockTintSource> sources() {
        List<BlockTintSource> sources = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            int slot = i;
            sources.add(new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    // Outside the world there is no strain, so null and order 0 are passed.
                    return PersonalPalette.crop(null, slot, 0);
                }

                @Override
                public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                    // A missing or different block entity yields a null strain, which still goes
                    // to paletteOrder and crop.
                    PersonalStrain strain = level.getBlockEntity(pos) instanceof PersonalCropEntity crop
                            ? crop.strain()
                            : null;
                    return PersonalPalette.crop(strain, slot, PersonalPresentation.paletteOrder(strain));
                }

                @Override
                public Set<Property<?>> relevantProperties() {
                    // The tint depends on block entity data only, so no state property is listed.
                    return Set.of();
                }
            });
        }
        // The returned list cannot be modified.
        return List.copyOf(sources);
    }

    public record InventoryTint(int slot) implements ItemTintSource {
        /**
         * Decoding rejects slot values outside 0..7, so only eight item tint slots can be
         * declared, fewer than the twelve block slots.
         */
        public static final MapCodec<InventoryTint> CODEC = Codec.intRange(0, 7)
                .fieldOf("slot").xmap(InventoryTint::new, InventoryTint::slot);

        @Override
        public MapCodec<? extends ItemTintSource> type() {
            return CODEC;
        }

        @Override
        public int calculate(ItemStack stack, ClientLevel level, LivingEntity entity) {
            return PersonalItemPalette.color(stack, slot);
        }
    }
}
