/*
 * Defines a potted plant block whose state carries a growth age, a palette index and a form shared
 * with the field crop block, backed by a PottedBlockEntity that holds the strain. Random ticks
 * advance AGE. A server-side ticker sets FORM from the entity's strain and canonical personal
 * strain until FORM reaches 18. Using the block with an empty hand passes to
 * CollectionInteractions.harvest on the server.
 */
package net.brimetro.world.collection;

import net.brimetro.version.CollectionBlockBase;
import net.brimetro.world.block.FieldCropBlock;
import net.brimetro.world.strain.MorphologyCatalog;
import net.brimetro.world.strain.PersonalService;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PottedCannabisBlock extends CollectionBlockBase {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    /**
     * Eight values, one per entry of JarService.PALETTE.
     */
    public static final IntegerProperty PALETTE = IntegerProperty.create("palette", 0, 7);
    public static final IntegerProperty FORM = FieldCropBlock.FORM;

    public PottedCannabisBlock(Properties properties) {
        super(properties);
        registerDefaultState(
                stateDefinition.any().setValue(AGE, 0).setValue(PALETTE, 0));
    }

    @Override
    protected CollectionBlockBase recreate(Properties properties) {
        return new PottedCannabisBlock(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, PALETTE, FORM);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PottedBlockEntity(pos, state);
    }

    // Server-side ticker that resolves the plant's form once a strain is set.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is created on the client, for a state whose FORM is already 18 or more, or for
        // another block entity type.
        if (level.isClientSide()
                || state.getValue(FORM) >= 18
                || type != CollectionRegistry.POTTED_ENTITY.get())
            return null;
        return (entityLevel, pos, current, entity) -> {
            if (entity instanceof PottedBlockEntity pot
                    && !pot.strain().isEmpty()
                    && current.getValue(FORM) < 18) {
                PersonalStrain personal = PersonalStacks.read(pot.specimen());
                personal = PersonalService.canonical(entityLevel, personal);
                // A resolved personal strain re-plants the same strain and specimen. This rewrites
                // the specimen in canonical form and sends a block update.
                if (personal != null)
                    pot.plant(pot.strain(), pot.specimen());
                // Writes FORM with flag 3, updating neighbors and clients. Once the new form is 18
                // or more, later ticks skip the body.
                entityLevel.setBlock(pos, current.setValue(FORM, MorphologyCatalog.form(pot.strain(), personal)), 3);
            }
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A 6 by 6 pixel footprint centered in the block and 6 pixels tall.
        return Block.box(5, 0, 5, 11, 6, 11);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks stop once AGE reaches its maximum of 3.
        return state.getValue(AGE) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each random tick has a 1 in 12 chance to raise AGE by one. cycle cannot wrap here
        // because AGE is checked to be below 3.
        if (state.getValue(AGE) < 3 && random.nextInt(12) == 0)
            level.setBlock(pos, state.cycle(AGE), 3);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide())
            CollectionInteractions.harvest(level, pos, player);
        // Returns SUCCESS on both sides, while only the server harvests.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean data) {
        // Pick-block gives a plain flower pot, not the plant or its strain.
        return new ItemStack(Items.FLOWER_POT);
    }
}
