/*
 * Strainless joint: each use draws one random catalog effect and turns it into a joint effect
 * instance, and the tooltip is built from the stack with no strain.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ClassicRollItem extends InhalationItem {
    public ClassicRollItem(Properties properties) { super(properties); }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // A fresh random pick is made on every call, so repeated uses can give different effects.
        // A null pick yields no effect.
        StrainEffectEntry effect = StrainCatalog.getRandomEffect(user.level().getRandom());
        return effect == null ? Stream.empty() : Stream.of(effect.toJointInstance());
    }

    /**
     * Fixed at 3.0 for every stack and user.
     */
    @Override protected double effectRadius(ItemStack stack, LivingEntity user) { return 3.0D; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        // Null stands for the absent strain, matching getEffects, which uses no strain either.
        for (Component line : TooltipStyle.forJoint(stack, null)) tooltipAdder.accept(line);
    }
}
