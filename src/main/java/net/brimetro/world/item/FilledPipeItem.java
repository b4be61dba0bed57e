/*
 * Loaded pipe that keeps its strain id under the same custom-data key as BongItem and is filled
 * from the other hand when empty. An empty pipe takes a strain bud, or plain weed stored as
 * "suspicious", resets damage and consumes the item outside creative. With nothing to load, or
 * once loaded, it defers to SmokingItem.use. getEffects turns the stored id into
 * pipe/bong-strength instances plus Peace over a zero radius, and the spent pipe becomes OLD_PIPE.
 * The suspicious id also changes the displayed name and the tooltip.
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

public class FilledPipeItem extends SmokingItem {

    /**
     * Same string as BongItem.STRAIN_KEY, so the two items share one tag layout.
     */
    public static final String STRAIN_KEY = "LoadedStrain";

    public FilledPipeItem(Properties properties) {
        super(properties);
    }

    /**
     * Overwrites any stored id, creating the custom-data component if needed; the id is not
     * checked against StrainCatalog.
     */
    public static void loadStrain(ItemStack pipe, String strainId) {
        CustomData.update(DataComponents.CUSTOM_DATA, pipe,
                tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * Null for no custom data, a missing key or an empty string; the tag is read from a copy, so
     * the stack is not modified.
     */
    public static String getLoadedStrainId(ItemStack pipe) {
        CustomData data = pipe.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        String id = tag.getStringOr(STRAIN_KEY, "");
        return id.isEmpty() ? null : id;
    }

    // --- Use behavior ---

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack pipe = player.getItemInHand(hand);
        String loadedStrain = getLoadedStrainId(pipe);

        // A loaded pipe goes straight to the parent's use, so a bud in the other hand is ignored
        // and never replaces the strain.
        if (loadedStrain != null) {
            return super.use(level, player, hand);
        }

        // Empty pipe: check for strain bud in other hand
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Material comes from whichever hand is not holding the pipe.
        ItemStack other = player.getItemInHand(otherHand);

        if (other.getItem() instanceof StrainBudItem budItem) {
            loadStrain(pipe, budItem.getStrain().getId());
            // Damage 0 restores the full charge count; players with instabuild keep the bud.
            pipe.setDamageValue(0);
            if (!player.getAbilities().instabuild) other.shrink(1);
            // With a null player the sound reaches all nearby players, including the user; the
            // chat message below is sent from the server side only.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (!level.isClientSide()) {
                player.sendSystemMessage(
                        Component.translatable("message.brimetro.pipe_loaded",
                                budItem.getStrain().getNameComponent())
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
            return InteractionResult.SUCCESS;
        }

        if (other.is(BrimetroItems.WEED)) {
            // Plain weed carries no strain, so the marker id "suspicious" is stored, which getName
            // and the tooltip check for.
            loadStrain(pipe, "suspicious");
            pipe.setDamageValue(0);
            if (!player.getAbilities().instabuild) other.shrink(1);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (!level.isClientSide()) {
                player.sendSystemMessage(
                        Component.translatable("message.brimetro.pipe_loaded_suspicious")
                        .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
            }
            return InteractionResult.SUCCESS;
        }

        // Unlike BongItem, an empty pipe with nothing to load still falls through to the parent's
        // use and shows no hint.
        return super.use(level, player, hand);
    }

    // --- Effects ---

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack pipe, LivingEntity user) {
        String strainId = getLoadedStrainId(pipe);
        if (strainId != null) {
            // A resolved strain yields all its effects at pipe/bong strength plus Peace for 3000
            // ticks (150 s). Unresolved ids fall back to one random catalog effect plus Peace, and
            // to Peace alone if the catalog gives none.
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                return Stream.concat(
                        strain.getEffects().stream().map(StrainEffectEntry::toPipeBongInstance),
                        Stream.of(new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0))
                );
            }
        }
        StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(user.level().getRandom());
        if (randomEntry != null) {
            return Stream.of(randomEntry.toPipeBongInstance(), new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0));
        }
        return Stream.of(new MobEffectInstance(BrimetroEffects.PEACE, 3000, 0));
    }

    @Override
    protected double effectRadius(ItemStack pipe, LivingEntity user) {
        return 0.0; // single target
    }

    // --- Remainder item ---

    @Override
    protected Item remainderItem() {
        // The spent pipe becomes OLD_PIPE rather than the pipe itself.
        return BrimetroItems.OLD_PIPE.get();
    }

    @Override
    public Component getName(ItemStack pipe) {
        String strainId = getLoadedStrainId(pipe);
        // Only the suspicious load gets its own name key; strain loads and empty pipes keep the
        // default name.
        if ("suspicious".equals(strainId)) {
            return Component.translatable("item.brimetro.stuffed_pipe_suspicious");
        }
        return super.getName(pipe);
    }

    // --- Tooltip ---

    @Override
    public void appendHoverText(ItemStack pipe, Item.TooltipContext context,
                                TooltipDisplay display, Consumer<Component> tooltipAdder,
                                TooltipFlag flag) {
        super.appendHoverText(pipe, context, display, tooltipAdder, flag);

        String strainId = getLoadedStrainId(pipe);
        // An empty pipe adds nothing beyond the base tooltip.
        if (strainId != null) {
            // Clamped so the count never goes below 0; with max 8 and damage 3 the line receives 5
            // and 8.
            int charges = Math.max(0, pipe.getMaxDamage() - pipe.getDamageValue());
            tooltipAdder.accept(
                    Component.translatable("tooltip.brimetro.charges_remaining",
                            charges, pipe.getMaxDamage())
                    .withStyle(ChatFormatting.GOLD)
            );
            if ("suspicious".equals(strainId)) {
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.pipe_loaded_with",
                                Component.translatable("item.brimetro.weed"))
                        .withStyle(ChatFormatting.DARK_GREEN)
                );
                tooltipAdder.accept(
                        Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                );
            } else {
                // An id the catalog cannot resolve shows only the charges line.
                StrainDefinition strain = StrainCatalog.get(strainId);
                if (strain != null) {
                    tooltipAdder.accept(
                            Component.translatable("tooltip.brimetro.pipe_loaded_with",
                                    strain.getNameComponent())
                            .withStyle(ChatFormatting.AQUA)
                    );
                    for (StrainEffectEntry entry : strain.getEffects()) {
                        MobEffect effect = entry.effect().value();
                        Component effectName = effect.getDisplayName();
                        int seconds = entry.getPipeBongDurationSeconds();
                        String timeStr = StrainEffectEntry.formatDuration(seconds);
                        // The level appears only above amplifier 0: amplifier 0 gives an empty
                        // string and amplifier 1 gives " 2". This is plain amplifier + 1 with no
                        // cap, unlike the bong tooltip.
                        String levelStr = entry.amplifier() > 0
                                ? " " + (entry.amplifier() + 1) : "";
                        tooltipAdder.accept(
                                Component.literal("  - ").withStyle(ChatFormatting.DARK_GREEN)
                                        .append(Component.empty().append(effectName)
                                                .withStyle(ChatFormatting.GREEN))
                                        .append(Component.literal(levelStr + " (" + timeStr + ")")
                                                .withStyle(ChatFormatting.AQUA))
                        );
                    }
                }
            }
        }
    }
}
