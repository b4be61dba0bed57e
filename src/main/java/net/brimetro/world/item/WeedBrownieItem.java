/*
 * Makes an edible whose effects depend on a strain id. `getStrainId` resolves that id, and the
 * item's fixed strain takes priority over the stack's custom data. The name, the tooltip and the
 * eating logic each resolve the id the same way and look it up in `StrainCatalog`. A known strain
 * gives all of its edible effects plus Peace. An id the catalog doesn't know shows a red tooltip
 * and, when eaten, only logs a warning with no effects. No id at all gives one random catalog
 * effect plus Peace.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.Brimetro;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * An edible brownie. With a strain (fixed on the item or stored in the
 * stack's custom data) eating it applies all of the strain's edible effects
 * plus Peace; without one it rolls a single random strain effect plus Peace.
 */
public final class WeedBrownieItem extends Item {
    /**
     * This custom-data key is written by `setStrain` and read by `getStrainId`.
     */
    public static final String STRAIN_KEY = "Strain";

    /** Non-null for strain-locked items. */
    private final String fixedStrain;

    public WeedBrownieItem(Properties properties) {
        // With a null fixed strain, the strain is read only from the stack's custom data.
        this(properties, null);
    }

    public WeedBrownieItem(Properties properties, String strain) {
        super(properties);
        this.fixedStrain = strain;
    }

    public static void setStrain(ItemStack brownie, String strainId) {
        // Writes only this key into the stack's custom data; the other entries are kept.
        CustomData.update(DataComponents.CUSTOM_DATA, brownie,
                tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * @return the strain id to apply, or null if none is set.
     * Fixed-strain items always return their strain id regardless of NBT.
     */
    public static String getStrainId(ItemStack brownie) {
        // A fixed strain wins even when the stack's custom data names a different one.
        if (brownie.getItem() instanceof WeedBrownieItem item && item.fixedStrain != null) {
            return item.fixedStrain;
        }
        CustomData data = brownie.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        CompoundTag tag = data.copyTag();
        // A missing key gives null. A key that is present but holds another tag type gives the
        // fallback value instead of null.
        return tag.contains(STRAIN_KEY) ? tag.getStringOr(STRAIN_KEY, "") : null;
    }

    @Override
    public Component getName(ItemStack stack) {
        String strainId = getStrainId(stack);
        if (strainId != null) {
            // An id the catalog doesn't know falls through to the default name.
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                return Component.translatable("item.brimetro.weed_brownie_strain", strain.getNameComponent());
            }
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltipAdder,
                                TooltipFlag flag) {
        // The base lines come first, and the strain details follow them.
        super.appendHoverText(stack, context, display, tooltipAdder, flag);

        String strainId = getStrainId(stack);
        if (strainId != null) {
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                tooltipAdder.accept(Component.literal("• ")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .append(strain.getNameComponent().copy()
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));

                tooltipAdder.accept(Component.translatable("tooltip.brimetro.brownie_duration_boost")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));

                for (StrainEffectEntry entry : strain.getEffects()) {
                    Component effectName = entry.effect().value().getDisplayName();
                    // Edible durations are used here, not the smoking ones.
                    int totalSeconds = entry.getEdibleDurationSeconds();
                    String timeStr = StrainEffectEntry.formatDuration(totalSeconds);
                    // Amplifier 0 shows no level number; amplifier 1 shows " 2", matching the
                    // in-game roman numeral level.
                    String levelStr = entry.amplifier() > 0 ? " " + (entry.amplifier() + 1) : "";
                    tooltipAdder.accept(Component.literal("  - ")
                            .withStyle(ChatFormatting.DARK_GREEN)
                            .append(Component.empty().append(effectName).withStyle(ChatFormatting.GREEN))
                            .append(Component.literal(levelStr + " (" + timeStr + ")").withStyle(ChatFormatting.LIGHT_PURPLE)));
                }
                // Returning here skips the invalid and suspicious lines below.
                return;
            }
        }

        // This is reached only when there is no id at all or the id is not in the catalog.
        if (strainId != null) {
            tooltipAdder.accept(Component.translatable("tooltip.brimetro.invalid_strain")
                    .withStyle(ChatFormatting.RED));
        } else {
            tooltipAdder.accept(Component.translatable("tooltip.brimetro.brownie_suspicious")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The id is read before the parent call, because that call can shrink the stack to empty
        // and the custom data would then be gone.
        String strainId = getStrainId(stack);
        ItemStack result = super.finishUsingItem(stack, level, entity);

        // Effects are applied only on the server; the client just gets back the consumed stack.
        if (!level.isClientSide()) {
            if (strainId != null) {
                StrainDefinition strain = StrainCatalog.get(strainId);
                if (strain != null) {
                    for (StrainEffectEntry entry : strain.getEffects()) {
                        entity.addEffect(entry.toEdibleInstance());
                    }
                    // Peace lasts 7200 ticks, which is 6 minutes, at amplifier 0 (level I).
                    entity.addEffect(new MobEffectInstance(BrimetroEffects.PEACE, 7200, 0));
                    return result;
                }
            }

            // An unknown id gives no effects, not even Peace, and only a warning is logged.
            if (strainId != null) {
                Brimetro.LOGGER.warn("Unknown legacy brownie strain: {}", strainId);
                return result;
            }

            // The catalog can return null, and Peace is still applied in that case.
            StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(level.getRandom());
            if (randomEntry != null) {
                entity.addEffect(randomEntry.toEdibleInstance());
            }
            entity.addEffect(new MobEffectInstance(BrimetroEffects.PEACE, 7200, 0));
        }

        return result;
    }
}
