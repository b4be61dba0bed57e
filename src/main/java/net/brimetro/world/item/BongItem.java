/*
 * Bong item that keeps a loaded strain id in the stack's custom data and is refilled from the
 * other hand. An empty bong takes a strain bud, or plain weed recorded as "suspicious", and resets
 * its damage. Otherwise an empty bong stops with a hint, while a loaded one defers to
 * SmokingItem.use. The damage value serves as used charges, which the tooltip reads back as
 * maxDamage minus damage. getEffects maps the stored id through StrainCatalog into concentrated
 * instances plus Peace, and the bong is its own remainder item.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class BongItem extends SmokingItem {

    /**
     * Key inside the CUSTOM_DATA tag; FilledPipeItem uses the same string, so both items read and
     * write the same entry.
     */
    public static final String STRAIN_KEY = "LoadedStrain";

    public BongItem(Properties properties) {
        super(properties);
    }

    /**
     * Writes or overwrites the id in the stack's custom-data tag, creating the component if it is
     * absent; the id is not checked against StrainCatalog.
     */
    public static void loadStrain(ItemStack bong, String strainId) {
        CustomData.update(DataComponents.CUSTOM_DATA, bong,
                tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * Returns null when the stack has no custom data and also when the key is missing or holds an
     * empty string, so callers only test for null. It reads from a copy of the tag and leaves the
     * stack untouched.
     */
    public static String getLoadedStrainId(ItemStack bong) {
        CustomData data = bong.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        String id = tag.getStringOr(STRAIN_KEY, "");
        return id.isEmpty() ? null : id;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack bong = player.getItemInHand(hand);

        // --- Right-click with offhand item to load ---
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Fill material comes from whichever hand is not holding the bong, so a bong held in the
        // offhand loads from the main hand.
        ItemStack other = player.getItemInHand(otherHand);

        String currentStrain = getLoadedStrainId(bong);

        // Loading only happens while empty; a loaded bong ignores the other hand and never swaps
        // strains.
        if (currentStrain == null) {
            if (other.getItem() instanceof StrainBudItem budItem) {
                loadStrain(bong, budItem.getStrain().getId());
                // Damage 0 restores the full charge count that the tooltip reports; players with
                // instabuild (creative) keep the bud.
                bong.setDamageValue(0);
                if (!player.getAbilities().instabuild) other.shrink(1);
                // A null player argument makes the sound audible to every nearby player, the user
                // included.
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
                // The chat confirmation is sent only from the server side.
                if (!level.isClientSide()) {
                    player.sendSystemMessage(
                            Component.translatable("message.brimetro.bong_loaded",
                                    budItem.getStrain().getNameComponent())
                            .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                }
                return InteractionResult.SUCCESS;
            }
            if (other.is(BrimetroItems.WEED)) {
                // Plain weed has no strain, so the marker id "suspicious" is stored and later goes
                // through the catalog lookup in getEffects and a dedicated tooltip branch.
                loadStrain(bong, "suspicious");
                bong.setDamageValue(0);
                if (!player.getAbilities().instabuild) other.shrink(1);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
                if (!level.isClientSide()) {
                    player.sendSystemMessage(
                            Component.translatable("message.brimetro.bong_loaded_suspicious")
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
                }
                return InteractionResult.SUCCESS;
            }
            // Empty bong but no valid item in offhand — hint
            if (!level.isClientSide()) {
                player.sendSystemMessage(
                        Component.translatable("message.brimetro.bong_empty_hint")
                        .withStyle(ChatFormatting.RED));
            }
            // PASS without calling super, so an empty bong with no fill item does nothing beyond
            // the hint.
            return InteractionResult.PASS;
        }

        // Bong is loaded — use parent behavior
        return super.use(level, player, hand);
    }

    // --- Effects ---

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack bong, LivingEntity user) {
        String strainId = getLoadedStrainId(bong);
        if (strainId != null) {
            // When StrainCatalog resolves the id, the result is every strain effect in
            // concentrated form plus Peace for 3000 ticks (150 s at 20 ticks per second),
            // amplifier 0.
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                return Stream.concat(
                        strain.getEffects().stream().map(StrainEffectEntry::toBongConcentratedInstance),
                        Stream.of(new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0))
                );
            }
        }
        // Any id the catalog cannot resolve, or no id at all, falls back to one random catalog
        // effect plus Peace; if the catalog gives none, only Peace is returned.
        StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(user.level().getRandom());
        if (randomEntry != null) {
            return Stream.of(randomEntry.toBongConcentratedInstance(), new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0));
        }
        return Stream.of(new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0));
    }

    @Override
    protected double effectRadius(ItemStack bong, LivingEntity user) {
        // Radius 3.0, against 0.0 on the single-target FilledPipeItem.
        return 3.0;
    }

    @Override
    protected SoundEvent useSound() {
        return BrimetroSounds.BONG;
    }

    @Override
    protected Item remainderItem() {
        // The remainder is the bong itself, unlike the pipe, which leaves OLD_PIPE.
        return this;
    }

    @Override
    public void appendHoverText(ItemStack bong, Item.TooltipContext context,
                                TooltipDisplay display, Consumer<Component> tooltipAdder,
                                TooltipFlag flag) {
        // Base tooltip lines come first and the loaded-state lines are appended after them.
        super.appendHoverText(bong, context, display, tooltipAdder, flag);

        String strainId = getLoadedStrainId(bong);
        if (strainId != null) {
            // Clamped at 0 so a damage value above the maximum never shows negative charges; with
            // max 10 and damage 4 the line receives 6 and 10.
            int charges = Math.max(0, bong.getMaxDamage() - bong.getDamageValue());
            tooltipAdder.accept(
                    Component.translatable("tooltip.brimetro.charges_remaining",
                            charges, bong.getMaxDamage())
                    .withStyle(ChatFormatting.GOLD)
            );
            // Suspicious loads return early, skipping both the catalog lookup and the empty-bong
            // lines.
            if ("suspicious".equals(strainId)) {
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.bong_loaded_with",
                                Component.translatable("item.brimetro.weed"))
                        .withStyle(ChatFormatting.DARK_GREEN)
                );
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                );
                return;
            }
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.bong_loaded_with",
                                strain.getNameComponent())
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                );
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.concentrated_effects")
                                .withStyle(ChatFormatting.GRAY)
                );
                // Each strain effect is listed with the duration from getPipeBongDurationSeconds,
                // formatted by StrainEffectEntry.formatDuration.
                for (StrainEffectEntry entry : strain.getEffects()) {
                    MobEffect effect = entry.effect().value();
                    Component effectName = effect.getDisplayName();
                    int seconds = entry.getPipeBongDurationSeconds();
                    String timeStr = StrainEffectEntry.formatDuration(seconds);
                    // Shown level is amplifier + 1 capped at 4, plus 1, so it ranges from 2 to 5:
                    // amplifier 0 shows 2, amplifier 2 shows 4, amplifier 3 or more shows 5.
                    int amp = Math.min(entry.amplifier() + 1, 4) + 1;
                    tooltipAdder.accept(
                            Component.literal("  ⚡ ").withStyle(ChatFormatting.GOLD)
                                    .append(Component.empty().append(effectName)
                                            .withStyle(ChatFormatting.GREEN))
                                    .append(Component.literal(" " + amp + " (" + timeStr + ")")
                                            .withStyle(ChatFormatting.AQUA))
                    );
                }
                // Returning here keeps the empty-bong lines off a resolved strain.
                return;
            }
        }
        // Reached when nothing is stored and also when the stored id resolves to no strain; in the
        // second case these lines follow the charges line.
        tooltipAdder.accept(
                Component.translatable("tooltip.brimetro.bong_empty")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
        );
        tooltipAdder.accept(
                Component.translatable("tooltip.brimetro.bong_hint")
                .withStyle(ChatFormatting.GRAY)
        );
    }
}
