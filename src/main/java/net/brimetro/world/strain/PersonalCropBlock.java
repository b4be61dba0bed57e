/*
 * A crop block for player-bred strains, whose strain lives in a PersonalCropEntity rather than in
 * the block state. Placing a seed stack copies the canonical strain into the entity and sets FORM
 * to the strain's resolved matrix form. A server ticker does the same for crops still showing a
 * pre-matrix form. Pick, drops and right-click harvest all build stacks from the entity's strain
 * and yield nothing when it is absent.
 */
package net.brimetro.world.strain;

import java.util.List;

import net.brimetro.world.block.StrainCropBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public final class PersonalCropBlock extends StrainCropBlock implements EntityBlock {
    public PersonalCropBlock(BlockBehaviour.Properties properties) {
        super("personal", properties);
        // This block's seeds are the personal seed item.
        setSeedSupplier(() -> PersonalRegistry.item(PersonalStacks.Form.SEEDS));
    }

    @Override
    protected boolean recordsCatalogDiscovery() {
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PersonalCropEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is created on the client or once FORM is a matrix form (18 or more), so only
        // crops saved with an older form get one.
        if (level.isClientSide() || state.getValue(FORM) >= Morphology.FIRST_FORM || type != PersonalRegistry.CROP_ENTITY.get()) return null;
        return (world, pos, current, entity) -> {
            // The form is rechecked on each tick, so once FORM reaches a matrix form the ticker
            // does nothing further.
            if (entity instanceof final PersonalCropEntity crop && crop.strain() != null && current.getValue(FORM) < Morphology.FIRST_FORM) {
                crop.plant(PersonalService.canonical(world, crop.strain()));
                // Flag 3 updates neighbours and sends the new state to clients.
                world.setBlock(pos, current.setValue(FORM, MorphologyCatalog.personal(crop.strain()).form()), 3);
            }
        };
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean data) {
        return level.getBlockEntity(pos) instanceof final PersonalCropEntity crop && crop.strain() != null
                ? PersonalStacks.create(crop.strain(), PersonalStacks.Form.SEEDS, 1) : ItemStack.EMPTY;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity by, ItemStack stack) {
        final var strain = PersonalStacks.read(stack);
        if (strain != null && level.getBlockEntity(pos) instanceof final PersonalCropEntity crop) {
            // Runs on both sides, so the client-side entity holds the strain at once; only the
            // server changes the block state.
            crop.plant(PersonalService.canonical(level, strain));
            if (!level.isClientSide()) {
                level.setBlock(pos, level.getBlockState(pos).setValue(FORM, MorphologyCatalog.personal(crop.strain()).form()), 3);
            }
        }
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof final PersonalCropEntity crop && crop.strain() != null) {
            // A crop at age 5 or more drops a wet bud and a hemp item; a younger crop drops one
            // seed.
            return getAge(state) >= 5
                    ? List.of(PersonalStacks.create(crop.strain(), PersonalStacks.Form.WET_BUD, 1),
                    PersonalStacks.create(crop.strain(), PersonalStacks.Form.HEMP, 1))
                    : List.of(PersonalStacks.create(crop.strain(), PersonalStacks.Form.SEEDS, 1));
        }
        return List.of();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Below age 5 the click passes on to other handlers.
        if (getAge(state) < 5) return InteractionResult.PASS;
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof final PersonalCropEntity crop && crop.strain() != null) {
            popResource(level, pos, PersonalStacks.create(crop.strain(), PersonalStacks.Form.HEMP, 1));
            popResource(level, pos, PersonalStacks.create(crop.strain(), PersonalStacks.Form.WET_BUD, 1));
            // Harvest resets the age to 0 instead of breaking the block, so the plant regrows with
            // the same entity and strain.
            level.setBlock(pos, state.setValue(getAgeProperty(), 0), 3);
        }
        return InteractionResult.SUCCESS;
    }
}
