/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;
    private final FoodProperties food;
    private final String descriptionId;
    private final float compostChance;
    final EntityType<?> spawns;

    public Item(Properties properties) {
        this.components = properties.components;
        this.food = properties.food;
        this.compostChance = properties.compostChance;
        this.spawns = properties.spawns;
        ResourceKey<Item> id = properties.id;
        // An item built without an id gets a fixed placeholder key here, whereas the game's
        // Properties throws when no id was set.
        this.descriptionId = id == null ? "item.unregistered"
                : (properties.blockPrefix ? "block." : "item.") + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public float compostChance() {
        return compostChance;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(descriptionId);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (food != null) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Eating a food item feeds the player and uses one up. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (food != null) {
            if (entity instanceof Player player) player.getFoodData().eat(food);
            stack.consume(1, entity instanceof Player player ? player : null);
        }
        return stack;
    }

    public InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return food != null ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return food != null ? 32 : 0;
    }

    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltipAdder, TooltipFlag flag) {
    }

    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamaged();
    }

    public int getBarWidth(ItemStack stack) {
        // The width is not clamped here, whereas the game keeps it within 0 to 13.
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
    }

    public int getBarColor(ItemStack stack) {
        // The bar is always green here, whereas the game shifts it from green toward red as damage
        // grows.
        return 0x00FF00;
    }

    public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
        return false;
    }

    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return false;
    }

    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        return Optional.empty();
    }

    public void onDestroyed(ItemEntity entity) {
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    public boolean canFitInsideContainerItems() {
        return true;
    }

    @Override
    public String toString() {
        var key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? descriptionId : key.toString();
    }

    /** What a tooltip is being built for; the stand-in has nothing to tell. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();
        ResourceKey<Item> id;
        FoodProperties food;
        boolean blockPrefix;
        float compostChance;
        EntityType<?> spawns;

        public Properties() {
            // Only the stack size default is set here, whereas the game's Properties also fills in
            // further defaults such as a common rarity.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int damage) {
            component(DataComponents.MAX_DAMAGE, damage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockPrefix = true;
            return this;
        }

        public Properties compostable(ContextIntProviders.Chance chance) {
            this.compostChance = chance.chance();
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties spawns(EntityType<?> type) {
            this.spawns = type;
            return this;
        }
    }
}
