/*
 * Loads mini buds of a single cultivar from the off hand into a grinder and later turns that load
 * into ground product. The grinder holds up to three buds, and the count and cultivar id live in
 * the stack's custom data. use() does the loading and then also starts a 30-tick use.
 * finishUsingItem() runs only on the server: it picks the ground product from the stored id and
 * any personal strain payload, clears the stored keys and hands over twice the loaded count. The
 * durability bar and the tooltip both read the same clamped load.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.index.BrimetroItems;
import net.brimetro.version.VersionContent;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class GrinderItem extends Item {
    /**
     * Custom data key for the number of buds loaded, read through load() so it always falls within
     * 0..CAPACITY.
     */
    private static final String LOAD = "grinder_load";
    /**
     * Custom data key for the loaded cultivar id. It is compared on every later load and resolved
     * in finishUsingItem.
     */
    private static final String CULTIVAR = "grinder_cultivar";
    private static final int CAPACITY = 3;

    /**
     * Forces a stack size of one so the load stored in custom data belongs to exactly one grinder.
     */
    public GrinderItem(Properties properties) { super(properties.stacksTo(1)); }

    /**
     * Returns a copy of the tag, so edits to it are lost. Every write goes through
     * CustomData.update instead.
     */
    private static CompoundTag data(ItemStack stack) {
        var custom = stack.get(DataComponents.CUSTOM_DATA);
        return custom == null ? new CompoundTag() : custom.copyTag();
    }

    private static int storedLoad(ItemStack stack) { return data(stack).getIntOr(LOAD, 0); }

    private static String cultivarId(ItemStack stack) { return data(stack).getStringOr(CULTIVAR, ""); }

    /**
     * Clamps whatever the tag holds: a stored 7 reads as 3, a negative value reads as 0, and a
     * missing key reads as 0.
     */
    private static int load(ItemStack stack) {
        return Math.max(0, Math.min(CAPACITY, storedLoad(stack)));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The grinder works only from the main hand; the bud is taken from the off hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        ItemStack grinder = player.getItemInHand(hand);
        ItemStack mini = player.getOffhandItem();
        int count = load(grinder);
        if (CropProductItem.isForm(mini, PersonalStacks.Form.MINI_BUD)) {
            StrainDefinition cultivar = CropProductItem.cultivar(mini);
            PersonalStrain personal = PersonalStacks.read(mini);
            // A personal-registry item whose cultivar cannot be resolved is refused outright.
            if (cultivar == null && PersonalRegistry.isPersonal(mini.getItem())) {
                return InteractionResult.FAIL;
            }
            // An unresolved, non-personal bud is stored under an empty id, which finishUsingItem
            // turns into the generic ground product.
            String id = cultivar == null ? "" : cultivar.getId();
            // Prevents mixing cultivars. For example, with two buds of cultivar A loaded, a bud of
            // cultivar B shows the mismatch message and nothing changes.
            if (count != 0 && !cultivarId(grinder).equals(id)) {
                if (!level.isClientSide()) {
                    VersionRuntime.actionbar(player, Component
                            .translatable("message.brimetro.grinder_mismatch")
                            .withStyle(ChatFormatting.RED));
                }
                return InteractionResult.PASS;
            }
            // Only the server changes the stack and sends messages. The client falls through to
            // startUsingItem below.
            if (!level.isClientSide()) {
                if (count < CAPACITY) {
                    // Copies the personal strain payload onto the grinder so finishUsingItem can
                    // rebuild personal ground product from it.
                    if (personal != null) PersonalStacks.write(grinder, personal);
                    CustomData.update(DataComponents.CUSTOM_DATA, grinder, tag -> {
                        tag.putInt(LOAD, count + 1);
                        tag.putString(CULTIVAR, id);
                    });
                    // Creative players keep the bud they loaded.
                    if (!player.getAbilities().instabuild) mini.shrink(1);
                    VersionContent.workshopTap(player);
                    Component strainLabel = cultivar != null ? cultivar.getNameComponent()
                            : Component.translatable("item.brimetro.weed");
                    VersionRuntime.actionbar(player, Component
                            .translatable("message.brimetro.grinder_loaded", count + 1,
                                    CAPACITY, strainLabel)
                            .withStyle(ChatFormatting.GREEN));
                } else {
                    // With the grinder full, nothing is consumed, but the code still falls through
                    // and starts grinding.
                    VersionRuntime.actionbar(player, Component
                            .translatable("message.brimetro.grinder_full", CAPACITY)
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        } else if (count == 0) {
            // There is no bud in the off hand and nothing is loaded, so the player only gets a
            // hint. With a load present, the code skips this branch and starts grinding.
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(player, Component
                        .translatable("message.brimetro.grinder_empty_hint")
                        .withStyle(ChatFormatting.RED));
            }
            return InteractionResult.PASS;
        }

        // Reached after any bud handling that did not return early, or when a load exists. Loading
        // a bud therefore also starts the grind.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 30; }
    @Override public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.DRINK; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Output is produced only on the server and only for players.
        if (level.isClientSide() || !(user instanceof Player player)) return stack;
        int count = load(stack);
        if (count == 0) return stack;

        String id = cultivarId(stack);
        PersonalStrain personal = PersonalStacks.readPayload(stack);
        StrainDefinition cultivar = StrainCatalog.get(id);
        PersonalStacks.Form form = PersonalStacks.Form.GROUND;
        ItemStack ground;
        // Each bud yields two ground items, so a full load of 3 gives 6.
        if (id.isEmpty()) {
            ground = new ItemStack(BrimetroItems.genericProduct(form), count * 2);
        } else if (personal != null && personal.id().equals(id)) {
            ground = PersonalStacks.create(personal, form, count * 2);
        } else if (cultivar != null) {
            ground = new ItemStack(cultivar.getProduct(form), count * 2);
        } else {
            // When the id resolves to nothing, the stack is returned unchanged and keeps its load.
            return stack;
        }
        // Clears the load, the cultivar and the personal payload together so the next load starts
        // fresh.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove(LOAD);
            tag.remove(CULTIVAR);
            tag.remove("personal_strain");
        });
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.35F, 1.45F);
        // If the inventory cannot take the product, it is dropped at the player instead.
        if (!player.getInventory().add(ground)) VersionContent.drop(player, ground);
        return stack;
    }

    @Override public boolean isBarVisible(ItemStack stack) { return load(stack) > 0; }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales the load onto a 13-pixel bar: load 1 gives round(4.33) = 4, load 2 gives 9, and
        // load 3 gives 13.
        return Math.round(13.0F * load(stack) / CAPACITY);
    }

    @Override public int getBarColor(ItemStack stack) { return 0x76B85A; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        for (Component line : TooltipStyle.forGrinder(load(stack), CAPACITY, cultivarId(stack),
                PersonalStacks.readPayload(stack))) {
            tooltipAdder.accept(line);
        }
    }
}
