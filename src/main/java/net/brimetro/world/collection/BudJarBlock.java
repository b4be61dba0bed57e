/*
 * Runs the placed jar block. It keeps the jar item stack in a JarBlockEntity and shows two
 * blockstate values, fill (0 to 16) and palette (0 to 7), which that entity keeps up to date.
 * Placing the block copies the used stack into the entity. Breaking it drops that stored stack, or
 * a fresh jar when nothing is stored. An empty main hand lifts the block back into the hand as the
 * stored stack. Use with an item goes through useItemOn, which hands only empty-handed use on to
 * useWithoutItem.
 */
package net.brimetro.world.collection;

import java.util.List;

import net.brimetro.version.CollectionBlockBase;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BudJarBlock extends CollectionBlockBase {
  /**
   * JarBlockEntity sets this to ceil(buds / 4), capped at 16, so 0 means empty and 16 means 61 or
   * more buds.
   */
  public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 16);
  public static final IntegerProperty PALETTE = IntegerProperty.create("palette", 0, 7);

  public BudJarBlock(Properties properties) {
    super(properties);
    // A new block starts empty with palette 0 until the entity's changed() sets the real values.
    registerDefaultState(stateDefinition.any().setValue(FILL, 0).setValue(PALETTE, 0));
  }

  @Override
  protected CollectionBlockBase recreate(Properties properties) {
    return new BudJarBlock(properties);
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
    b.add(FILL, PALETTE);
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new JarBlockEntity(pos, state); }

  @Override
  protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    // Measured in sixteenths of a block: an 8-wide, 12-tall box centred on the floor.
    return Block.box(4, 0, 4, 12, 12, 12);
  }

  @Override
  protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean data) {
    // Pick-block always gives a plain jar item, never the stored contents.
    return new ItemStack(CollectionRegistry.JAR_ITEM.get());
  }

  @Override
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity player, ItemStack stack) {
    // Only the server does this; setVessel stores a count-1 copy, and record runs only when the
    // placer is a Player.
    if (!level.isClientSide() && level.getBlockEntity(pos) instanceof JarBlockEntity jar) {
      jar.setVessel(stack);
      if (player instanceof Player actor) JarService.record(actor, stack);
    }
  }

  @Override
  protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
    // The stored vessel drops only when the entity is present and its stack is non-empty; every
    // other case still drops one new jar item.
    if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof JarBlockEntity jar
        && !jar.vessel().isEmpty()) return List.of(jar.vessel().copy());
    return List.of(new ItemStack(CollectionRegistry.JAR_ITEM.get()));
  }

  // An empty hand picks the jar up with its contents.
  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    // FAIL when the player may not build or interact at this position.
    if (!player.mayBuild() || !level.mayInteract(player, pos)) return InteractionResult.FAIL;
    if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
    if (!level.isClientSide() && level.getBlockEntity(pos) instanceof JarBlockEntity jar) {
      // The copy is taken before the block becomes air, because that also removes the block
      // entity; the hand gets the stack only if the replacement succeeded, and a plain setBlock
      // produces no loot drop.
      ItemStack vessel = jar.vessel().copy();
      if (level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3)) player.setItemInHand(InteractionHand.MAIN_HAND, vessel);
    }
    // SUCCESS is returned on both sides, even when the server finds no jar entity.
    return InteractionResult.SUCCESS;
  }

  @Override
  protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
      Player player, InteractionHand hand, BlockHitResult hit) {
    // A non-empty stack gets PASS so normal item use can go ahead.
    if (!stack.isEmpty()) return InteractionResult.PASS;
    return useWithoutItem(state, level, pos, player, hit);
  }
}
