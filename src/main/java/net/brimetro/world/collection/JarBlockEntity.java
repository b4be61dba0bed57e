/*
 * Keeps the stack of a placed jar. It works out the block's fill and palette values from the
 * contents and supplies display colours to clients. changed() is the sync point: it marks the
 * entity dirty, updates the blockstate if needed and sends a block update, whose packet carries
 * buildUpdateTag. On the server, colours are computed from the stored contents. On the client,
 * loadAdditional reads them from the received tag.
 */
package net.brimetro.world.collection;

import com.mojang.serialization.Codec;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.version.VersionBlockEntity;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.TickTask;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class JarBlockEntity extends VersionBlockEntity {
  /**
   * Used when no strain colour can be found.
   */
  private static final int DEFAULT_COLOR = 0xCFD5CE;

  private ItemStack vessel = ItemStack.EMPTY;
  /**
   * Client-side only: filled from the update tag in loadAdditional.
   */
  private int clientColor = DEFAULT_COLOR;
  private int[] clientBudColors = new int[0];

  public JarBlockEntity(BlockPos pos, BlockState state) {
    super(CollectionRegistry.JAR_ENTITY.get(), pos, state);
  }

  @Override
  public void setLevel(Level level) {
    super.setLevel(level);
    // Each fill step represents up to four buds.
    int expected = (int) Math.min(16, (JarService.contents(vessel).count() + 3) / 4);
    if (!level.isClientSide() && getBlockState().getValue(BudJarBlock.FILL) != expected
        && level.getServer() != null) {
      // The fix-up is deferred to a server task, which checks that this entity is still the live
      // one at its position in a loaded chunk before it calls changed().
      level.getServer().schedule(new TickTask(level.getServer().getTickCount(), () -> {
        if (!isRemoved() && level.hasChunkAt(worldPosition)
            && level.getBlockEntity(worldPosition) == this) changed();
      }));
    }
  }

  public ItemStack vessel() { return vessel; }

  public int displayColor() {
    if (level != null && level.isClientSide()) return clientColor;
    JarContents contents = JarService.contents(vessel);
    // A personal-strain entry whose id matches the dominant id gives the colour first, then the
    // catalog strain, then the default.
    for (ItemStackTemplate sample : contents.entries()) {
      PersonalStrain personal = PersonalStacks.read(sample.create());
      if (personal != null && personal.id().equals(contents.dominant())) return personal.color();
    }
    StrainDefinition strain = StrainCatalog.get(contents.dominant());
    return strain == null ? DEFAULT_COLOR : strain.getColor();
  }

  public int displayColor(int index) {
    if (level != null && level.isClientSide())
      return index < clientBudColors.length ? clientBudColors[index] : clientColor;
    List<ItemStackTemplate> entries = JarService.contents(vessel).entries();
    // Index i maps to bud 4 × i, clamped to the last bud. For example, with entries of 5 and 10
    // buds, index 2 gives target 8: the first entry is skipped, leaving 3, and that falls in the
    // second entry.
    long target = Math.min(Math.max(0, JarService.contents(vessel).count() - 1), (long) index * 4);
    for (ItemStackTemplate entry : entries) {
      if (target < entry.count()) {
        // An entry that is not a recognised bud gets the default colour, not the dominant one.
        StrainDefinition strain = PersonalStacks.findFromBud(entry.create());
        return strain == null ? DEFAULT_COLOR : strain.getColor();
      }
      target -= entry.count();
    }
    return displayColor();
  }

  public void setVessel(ItemStack stack) {
    // A count-1 copy is stored, so later changes to the caller's stack do not reach the jar.
    vessel = stack.copyWithCount(1);
    changed();
  }

  public void changed() {
    setChanged();
    if (level == null || level.isClientSide()) return;
    JarContents c = JarService.contents(vessel);
    BlockState state = getBlockState().setValue(BudJarBlock.FILL, (int) Math.min(16, (c.count() + 3) / 4))
        .setValue(BudJarBlock.PALETTE, JarService.palette(c.dominant()));
    // setBlock runs only when fill or palette changed, but the update is always sent so that
    // clients get fresh colours.
    if (state != getBlockState()) level.setBlock(worldPosition, state, 3);
    level.sendBlockUpdated(worldPosition, state, state, 3);
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
    super.saveAdditional(output);
    output.store("vessel", ItemStack.CODEC, vessel);
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    super.loadAdditional(input);
    // A missing vessel loads as a new jar item, not an empty stack.
    vessel = input.read("vessel", ItemStack.CODEC).orElseGet(() -> new ItemStack(CollectionRegistry.JAR_ITEM.get()));
    // Only the update tag carries these keys, so a saved world loads them as defaults.
    clientColor = input.getIntOr("display_color", DEFAULT_COLOR);
    clientBudColors = input.read("bud_colors", Codec.INT.listOf())
        .orElse(List.of()).stream().mapToInt(Integer::intValue).toArray();
    // On the client, new data triggers a block update so the new colours get displayed.
    if (level != null && level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    if (JarService.contents(vessel).recovery())
      Brimetro.LOGGER.warn("Jar at {} loaded in recovery mode; extraction remains available", worldPosition);
  }

  @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
  @Override protected CompoundTag buildUpdateTag() {
    CompoundTag tag = new CompoundTag();
    tag.putInt("display_color", displayColor());
    ListTag colors = new ListTag();
    // Sixteen colours are sent, one for each fill step.
    for (int i = 0; i < 16; i++) colors.add(IntTag.valueOf(displayColor(i)));
    tag.put("bud_colors", colors);
    return tag;
  }
}
