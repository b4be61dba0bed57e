/*
 * Drinkable cultivar milk, as a bucket or as bottles. Bottles carry a portion count in custom
 * data, which feeds both the tooltip and the call to HighService.oralMilk. Using the item always
 * starts a 32-tick drink. When it finishes on the server, the cultivar's effects or a random
 * fallback effect are applied. Then, unless the player has instant build, one item is consumed and
 * an empty bucket or glass bottle is handed back.
 */
package net.brimetro.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.version.VersionContent;
import net.brimetro.world.consumption.HighService;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class CultivarMilkItem extends CropProductItem {
    /**
     * Custom data key holding the number of portions the bottles were poured from.
     */
    private static final String PORTIONS = "brimetro_portions";

    private final boolean bottled;

    public CultivarMilkItem(Properties properties, PersonalStacks.Form form,
                            StrainDefinition cultivar) {
        super(properties, form, cultivar);
        // Only the BOTTLED_MILK form counts portions, and every other form reads as one portion.
        bottled = form == PersonalStacks.Form.BOTTLED_MILK;
    }

    /** Converts a cultivar bucket into that many bottles, recording the portion count on them. */
    public static ItemStack bottle(ItemStack bucket, int portions) {
        // Example: bottle(bucket, 4) gives four bottles tagged with 4 portions. When convert
        // yields an empty stack, no tag is written.
        ItemStack bottles = convert(bucket, PersonalStacks.Form.BOTTLED_MILK, portions);
        if (!bottles.isEmpty()) {
            CustomData.update(DataComponents.CUSTOM_DATA, bottles, tag -> tag.putInt(PORTIONS, portions));
        }
        return bottles;
    }

    private int portions(ItemStack stack) {
        if (!bottled) return 1;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 6;
        CompoundTag tag = data.copyTag();
        // The result is clamped to 2..6: a stored 9 reads as 6 and a stored 1 as 2. A bottle with
        // no key or no custom data reads as 6.
        return Math.max(2, Math.min(6, tag.getIntOr(PORTIONS, 6)));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Drinking starts without any check, and effects happen only in finishUsingItem.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // Replaces the product tooltip rather than extending it, since no super call runs here.
        for (Component line : TooltipStyle.forMilk(cultivar(stack), bottled, portions(stack))) {
            tooltipAdder.accept(line);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) { return 32; }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.DRINK; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // The client returns the stack unchanged, and consumption and effects happen only on the
        // server.
        if (level.isClientSide()) return stack;
        StrainDefinition strain = cultivar(stack);
        StrainEffectEntry fallback = strain == null ? StrainCatalog.getRandomEffect(level.getRandom()) : null;
        List<StrainEffectEntry> effects = strain != null
                ? strain.getEffects()
                : fallback != null ? List.of(fallback) : List.of();
        HighService.oralMilk(user, strain, effects, portions(stack));
        // Instant-build players keep the full stack and get no container.
        if (user instanceof Player player && player.getAbilities().instabuild) return stack;

        Item container = bottled ? Items.GLASS_BOTTLE : Items.BUCKET;
        stack.shrink(1);
        // Drinking the last item swaps it for the empty container in hand. Otherwise a player gets
        // the container in the inventory, or it goes to VersionContent.drop when it doesn't fit.
        // Non-player users get none.
        if (stack.isEmpty()) return new ItemStack(container);
        if (user instanceof Player player) {
            ItemStack remainder = new ItemStack(container);
            if (!player.getInventory().add(remainder)) VersionContent.drop(player, remainder);
        }
        return stack;
    }
}
