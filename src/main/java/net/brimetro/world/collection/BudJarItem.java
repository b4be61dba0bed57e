/*
 * Gives the jar's item form, a BlockItem that keeps its contents in a jar component and borrows
 * the vanilla bundle's code for slot clicks, use, use ticks, the fill bar, the tooltip image and
 * item destruction. Most paths call JarService.prepareBundle on the stack first. The stack then
 * takes one of two paths: if it carries BUNDLE_CONTENTS, the bundle code does the work, and after
 * any change readBundle and record run; if not, a fallback takes the selected entry straight out
 * of the jar. Stacks that JarService does not accept are refused before anything changes.
 */
package net.brimetro.world.collection;

import java.util.Optional;
import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.version.VersionContent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class BudJarItem extends BlockItem {
  public BudJarItem(Block block, Properties properties) { super(block, properties); }
  // Bundle-style handling is delegated to the vanilla bundle item.
  private static BundleItem bundle() { return (BundleItem) Items.BUNDLE; }

  @Override
  public Component getName(ItemStack stack) {
    // A jar with no entries gets the translated empty-jar name; any other jar keeps the block
    // item's usual name.
    return JarService.contents(stack).entries().isEmpty()
        ? Component.translatable("jar.brimetro.empty") : super.getName(stack);
  }

  @Override
  public boolean canFitInsideContainerItems() { return false; }

  @Override
  public boolean overrideOtherStackedOnMe(ItemStack jar, ItemStack other, Slot slot,
      ClickAction action, Player player, SlotAccess cursor) {
    // A non-empty cursor stack the jar does not accept returns false, so the click is left to
    // normal slot handling; an empty cursor continues.
    if (!other.isEmpty() && !JarService.accepts(other)) return false;
    JarService.prepareBundle(jar);
    if (!jar.has(DataComponents.BUNDLE_CONTENTS)) {
      // Fallback path: only a right click with an empty cursor on a slot the player may change
      // works, and it moves up to 64 of the selected entry onto the cursor.
      if (action != ClickAction.SECONDARY || !other.isEmpty() || !slot.allowModification(player)) return false;
      cursor.set(JarService.extract(jar, JarService.contents(jar).selected(), 64));
      return true;
    }
    // The bundle's result is returned only after readBundle and record have run on the changed
    // stack.
    boolean handled = bundle().overrideOtherStackedOnMe(jar, other, slot, action, player, cursor);
    JarService.readBundle(jar);
    JarService.record(player, jar);
    return handled;
  }

  @Override
  public boolean overrideStackedOnOther(ItemStack jar, Slot slot, ClickAction action, Player player) {
    if (!slot.getItem().isEmpty() && !JarService.accepts(slot.getItem())) return false;
    JarService.prepareBundle(jar);
    if (!jar.has(DataComponents.BUNDLE_CONTENTS)) {
      if (action != ClickAction.SECONDARY || !slot.getItem().isEmpty() || !slot.allowModification(player)) return false;
      JarContents contents = JarService.contents(jar);
      ItemStack selected = contents.selectedStack();
      if (selected.isEmpty() || !slot.mayPlace(selected)) return false;
      // The first extract is only a preview sized to the slot's limit. For example, with 40
      // selected and a slot limit of 16, moved holds 16; if the slot takes 10, only 10 are removed
      // by the second extract and saved.
      ItemStack moved = contents.extract(contents.selected(), Math.min(64, slot.getMaxStackSize(selected))).stack();
      int before = moved.getCount();
      int stored = before - slot.safeInsert(moved).getCount();
      // Only the amount the slot actually accepted leaves the jar.
      if (stored > 0) JarService.setContents(jar, contents.extract(contents.selected(), stored).contents());
      return true;
    }
    boolean handled = bundle().overrideStackedOnOther(jar, slot, action, player);
    JarService.readBundle(jar);
    JarService.record(player, jar);
    return handled;
  }

  @Override
  public InteractionResult use(Level level, Player player, InteractionHand hand) {
    ItemStack jar = player.getItemInHand(hand);
    JarService.prepareBundle(jar);
    if (!jar.has(DataComponents.BUNDLE_CONTENTS)) {
      if (!level.isClientSide()) {
        // The server drops up to 64 of the selected entry next to the player; the client changes
        // nothing and still returns SUCCESS.
        ItemStack dropped = JarService.extract(jar, JarService.contents(jar).selected(), 64);
        if (!dropped.isEmpty()) VersionContent.drop(player, dropped);
      }
      return InteractionResult.SUCCESS;
    }
    return bundle().use(level, player, hand);
  }

  @Override
  public void onUseTick(Level level, LivingEntity user, ItemStack jar, int remaining) {
    JarService.prepareBundle(jar);
    bundle().onUseTick(level, user, jar, remaining);
    // readBundle follows the vanilla tick, just as it follows the click handlers, whenever the
    // bundle code may have changed the stack.
    JarService.readBundle(jar);
  }

  @Override
  public int getUseDuration(ItemStack jar, LivingEntity user) { return bundle().getUseDuration(jar, user); }
  @Override
  public ItemUseAnimation getUseAnimation(ItemStack jar) { return bundle().getUseAnimation(jar); }

  @Override
  public boolean isBarVisible(ItemStack jar) { JarService.prepareBundle(jar); return bundle().isBarVisible(jar); }
  @Override
  public int getBarWidth(ItemStack jar) { JarService.prepareBundle(jar); return bundle().getBarWidth(jar); }
  @Override
  public int getBarColor(ItemStack jar) { JarService.prepareBundle(jar); return bundle().getBarColor(jar); }
  @Override
  public Optional<TooltipComponent> getTooltipImage(ItemStack jar) {
    JarService.prepareBundle(jar);
    return bundle().getTooltipImage(jar);
  }

  @Override
  public void appendHoverText(ItemStack jar, TooltipContext context, TooltipDisplay display,
      Consumer<Component> lines, TooltipFlag flags) {
    super.appendHoverText(jar, context, display, lines, flags);
    // The default lines come first, then the extra lines TooltipStyle builds from the contents'
    // recovery flag.
    for (Component line : TooltipStyle.forBudJar(JarService.contents(jar).recovery())) lines.accept(line);
  }

  @Override
  public void onDestroyed(ItemEntity entity) {
    // The entity's stack is prepared before the vanilla bundle's destroy handling, which spills
    // the bundle contents from a destroyed item entity.
    JarService.prepareBundle(entity.getItem());
    bundle().onDestroyed(entity);
  }
}
