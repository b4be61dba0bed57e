/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.Level;

/**
 * A bag of up to 64 items. A right click puts the other stack in or takes the selected (or last)
 * stack out; using it empties it in front of the player.
 */
public class BundleItem extends Item {
    private static final int CAPACITY = 64;

    public BundleItem(Properties properties) {
        super(properties);
    }

    private static List<ItemStack> contents(ItemStack bundle) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStackTemplate template : bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).items()) stacks.add(template.create());
        return stacks;
    }

    private static void store(ItemStack bundle, List<ItemStack> stacks) {
        List<ItemStackTemplate> templates = new ArrayList<>();
        for (ItemStack stack : stacks) if (!stack.isEmpty()) templates.add(ItemStackTemplate.fromNonEmptyStack(stack));
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(templates));
    }

    private static int weight(ItemStack bundle) {
        int weight = 0;
        // A bundle inside another weighs its full 64 here, since it stacks to 1; the game counts a
        // nested bundle as 4 plus the weight of what it holds.
        for (ItemStack stack : contents(bundle)) weight += stack.getCount() * (CAPACITY / stack.getMaxStackSize());
        return weight;
    }

    /** Moves as much of the stack in as fits; returns the count moved. */
    private static int insert(ItemStack bundle, ItemStack stack) {
        if (stack.isEmpty() || !stack.getItem().canFitInsideContainerItems()) return 0;
        int moved = Math.min(stack.getCount(), (CAPACITY - weight(bundle)) / (CAPACITY / stack.getMaxStackSize()));
        if (moved <= 0) return 0;
        List<ItemStack> stacks = contents(bundle);
        // This always adds a new entry at the front, whereas the game first merges the stack into
        // a matching entry and moves that entry to the front.
        stacks.add(0, stack.split(moved));
        store(bundle, stacks);
        return moved;
    }

    private static ItemStack removeOne(ItemStack bundle) {
        List<ItemStack> stacks = contents(bundle);
        if (stacks.isEmpty()) return ItemStack.EMPTY;
        int selected = bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).getSelectedItemIndex();
        ItemStack taken = stacks.remove(selected >= 0 && selected < stacks.size() ? selected : 0);
        store(bundle, stacks);
        return taken;
    }

    @Override
    public boolean overrideStackedOnOther(ItemStack bundle, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) return false;
        ItemStack other = slot.getItem();
        if (other.isEmpty()) {
            ItemStack taken = removeOne(bundle);
            if (!taken.isEmpty()) {
                ItemStack rest = slot.safeInsert(taken);
                if (!rest.isEmpty()) insert(bundle, rest);
            }
        } else if (slot.allowModification(player)) {
            insert(bundle, other);
            slot.setChanged();
        }
        return true;
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack bundle, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess cursor) {
        if (action != ClickAction.SECONDARY || !slot.allowModification(player)) return false;
        if (other.isEmpty()) {
            ItemStack taken = removeOne(bundle);
            if (!taken.isEmpty()) cursor.set(taken);
        } else {
            insert(bundle, other);
        }
        return true;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack bundle = player.getItemInHand(hand);
        if (contents(bundle).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.SUCCESS;
    }

    /** While used, drops one stack every few ticks. */
    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack bundle, int remaining) {
        if (remaining % 4 == 0 && user instanceof Player player && !level.isClientSide()) {
            ItemStack taken = removeOne(bundle);
            if (!taken.isEmpty()) player.drop(taken, true);
        }
    }

    @Override
    public int getUseDuration(ItemStack bundle, LivingEntity user) { return 200; }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack bundle) { return ItemUseAnimation.BUNDLE; }

    @Override
    public boolean isBarVisible(ItemStack bundle) { return weight(bundle) > 0; }

    @Override
    public int getBarWidth(ItemStack bundle) { return Math.min(1 + 12 * weight(bundle) / CAPACITY, 13); }

    @Override
    public int getBarColor(ItemStack bundle) { return weight(bundle) >= CAPACITY ? 0xFF5555 : 0x7086FF; }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack bundle) {
        // When the contents component is missing, this returns an empty contents rather than an
        // empty Optional as the game does, and it hands back the contents itself where the game
        // wraps them in a tooltip.
        return Optional.of(bundle.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY));
    }

    /** A destroyed bundle spills what it holds. */
    @Override
    public void onDestroyed(ItemEntity entity) {
        for (ItemStack stack : contents(entity.getItem())) {
            entity.level().addFreshEntity(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack));
        }
        entity.getItem().remove(DataComponents.BUNDLE_CONTENTS);
    }
}
