/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;

/** A player: inventory, abilities, cooldowns, open menu, and the messages shown to them. */
public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Identifier, Integer> stats = new HashMap<>();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> overlayMessages = new ArrayList<>();

    public Player(Level level) {
        // No entity type is passed here, where the game's player uses the player entity type.
        super((EntityType<? extends LivingEntity>) null, level);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    public FoodData getFoodData() { return foodData; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean isCreative() { return abilities.instabuild; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelectedItem();
        if (slot == EquipmentSlot.OFFHAND) return inventory.getItem(Inventory.SLOT_OFFHAND);
        return super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.setItem(Inventory.SLOT_OFFHAND, stack);
        else super.setItemSlot(slot, stack);
    }

    public void sendSystemMessage(Component message) { messages.add(message); }
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

    /** Puts the stack in the inventory; what does not fit is dropped. */
    public boolean addItem(ItemStack stack) {
        boolean added = inventory.add(stack);
        // The game's addItem only tries the inventory and leaves what does not fit in the stack;
        // this stub drops the rest at the player and then empties the passed stack.
        if (!stack.isEmpty()) drop(stack.copy(), false);
        stack.setCount(0);
        return added;
    }

    /**
     * The throwRandomly argument is ignored: the stack is always placed just below eye height with
     * no throw motion, unlike the game.
     */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        return drop(stack, throwRandomly);
    }

    public void swing(InteractionHand hand, SwingAnimation animation, boolean broadcast) {
        swing(hand);
    }

    public void awardStat(Identifier stat) { stats.merge(stat, 1, Integer::sum); }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
