/*
 * Handles the two flower-pot actions: planting a seed and harvesting the plant. Planting swaps a
 * vanilla flower pot for the potted block, with palette and form taken from the strain id. It then
 * hands the seed to the PottedBlockEntity, uses up one seed and records a herbarium entry.
 * Harvesting turns the potted block back into an empty flower pot. A fully grown plant outside
 * creative mode also gives one hemp and one wet bud, made as personal-strain stacks when the
 * specimen reads as one. Every change happens on the server and needs build and interact
 * permission.
 */
package net.brimetro.world.collection;

import net.brimetro.Brimetro;
import net.brimetro.version.VersionContent;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.strain.MorphologyCatalog;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalService;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class CollectionInteractions {
  private CollectionInteractions() { }

  public static InteractionResult plant(Level level, BlockPos pos, Player player, InteractionHand hand) {
    if (!level.getBlockState(pos).is(Blocks.FLOWER_POT)) return InteractionResult.PASS;
    ItemStack seed = player.getItemInHand(hand);
    // A personal strain is read only from a stack in SEEDS form; any other stack is looked up in
    // the catalog by its item, and a null id means PASS.
    PersonalStrain personal = PersonalRegistry.isForm(seed, PersonalStacks.Form.SEEDS) ? PersonalStacks.read(seed) : null;
    String id = personal == null ? StrainCatalog.getStrainIdFromSeed(seed.getItem()) : personal.id();
    if (id == null) return InteractionResult.PASS;
    // Permission is checked only after the held item proves plantable, so unrelated items still
    // PASS instead of FAIL.
    if (!player.mayBuild() || !level.mayInteract(player, pos)) return InteractionResult.FAIL;
    if (!level.isClientSide()) {
      // Resolved on the server before the state is built; personal may still be null for catalog
      // seeds.
      personal = PersonalService.canonical(level, personal);
      BlockState state = CollectionRegistry.POTTED.get().defaultBlockState()
          .setValue(PottedCannabisBlock.PALETTE, JarService.palette(id))
          .setValue(PottedCannabisBlock.FORM, MorphologyCatalog.form(id, personal));
      if (!level.setBlock(pos, state, 3)) return InteractionResult.FAIL;
      // Restore the empty pot if the block entity did not appear.
      if (!(level.getBlockEntity(pos) instanceof PottedBlockEntity pot)) {
        level.setBlock(pos, Blocks.FLOWER_POT.defaultBlockState(), 3);
        return InteractionResult.FAIL;
      }
      // The pot gets the seed stack before consume lowers its count.
      pot.plant(id, seed);
      seed.consume(1, player);
      if (player instanceof ServerPlayer serverPlayer) {
        // Only a ServerPlayer gets a herbarium record, under the "potted" kind.
        HerbariumSavedData.get(serverPlayer.level()).recordCollection(serverPlayer, id, "potted");
      }
      // A null player sends the sound to every nearby client, the acting player included.
      level.playSound(null, pos, SoundEvents.GROWING_PLANT_CROP, SoundSource.BLOCKS, 0.8F, 1.0F);
    }
    return InteractionResult.SUCCESS;
  }

  public static boolean harvest(Level level, BlockPos pos, Player player) {
    BlockState state = level.getBlockState(pos);
    // The client always gets false; the whole harvest runs on the server.
    if (!state.is(CollectionRegistry.POTTED.get()) || level.isClientSide()
        || !player.mayBuild() || !level.mayInteract(player, pos)) return false;
    if (!(level.getBlockEntity(pos) instanceof PottedBlockEntity pot)) return false;
    StrainDefinition strain = StrainCatalog.get(pot.strain());
    PersonalStrain personal = PersonalStacks.read(pot.specimen());
    // A pot whose strain is neither in the catalog nor a personal specimen is logged and left as
    // it is.
    if (strain == null && personal == null) {
      Brimetro.LOGGER.error("Cannot harvest unknown potted cultivar {} at {}", pot.strain(), pos);
      return false;
    }
    // Only a fully grown plant yields items, and never in creative mode.
    boolean reward = state.getValue(PottedCannabisBlock.AGE) == 3 && !player.isCreative();
    // The pot is emptied first, so rewards are given only if that replacement succeeded.
    if (!level.setBlock(pos, Blocks.FLOWER_POT.defaultBlockState(), 3)) return false;
    if (reward) {
      // A personal specimen takes priority; otherwise strain cannot be null here, because of the
      // check above.
      ItemStack hemp = personal == null ? new ItemStack(strain.getHempItem(), 1)
          : PersonalStacks.create(personal, PersonalStacks.Form.HEMP, 1);
      // Items that do not fit in the inventory are dropped at the player.
      if (!player.addItem(hemp)) VersionContent.drop(player, hemp);
      PersonalStacks.Form form = PersonalStacks.Form.WET_BUD;
      ItemStack wet = personal == null ? new ItemStack(strain.getProduct(form))
          : PersonalStacks.create(personal, form, 1);
      if (!player.addItem(wet)) VersionContent.drop(player, wet);
    }
    return true;
  }
}
