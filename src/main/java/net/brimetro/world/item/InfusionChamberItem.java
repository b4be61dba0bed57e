/*
 * Inhalation item that replays the potion effects stored on its stack at a fraction of their
 * duration across a three-block area, and plays the bong sound. Use, cooldown, consumption and how
 * targets are chosen all come from InhalationItem. This class supplies only the effects, the
 * radius, the sound and the potion-based tooltip lines.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.client.TooltipStyle;
import net.brimetro.index.BrimetroSounds;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.TooltipDisplay;

public final class InfusionChamberItem extends InhalationItem {
    public InfusionChamberItem(Properties properties) { super(properties); }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // A stack without potion contents reads as EMPTY and so yields no effects.
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS,
                PotionContents.EMPTY);
        Stream.Builder<MobEffectInstance> effects = Stream.builder();
        for (MobEffectInstance stored : contents.getAllEffects()) {
            // Divides the stored duration by 32 with integer division, but never below 1. For
            // example, 3600 ticks become 112, and 20 ticks become 0, which is raised to 1.
            int duration = Math.max(1, stored.getDuration() / 32);
            effects.add(new MobEffectInstance(stored.getEffect(), duration,
                    stored.getAmplifier(), stored.isAmbient(),
                    stored.isVisible(), stored.showIcon()));
        }
        return effects.build();
    }

    /**
     * A positive radius makes InhalationItem apply the effects to every living entity near the
     * user, the user included.
     */
    @Override protected double effectRadius(ItemStack stack, LivingEntity user) { return 3.0; }
    @Override protected SoundEvent useSound() { return BrimetroSounds.BONG; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        for (Component line : TooltipStyle.forPotionBong(stack)) tooltipAdder.accept(line);
    }
}
