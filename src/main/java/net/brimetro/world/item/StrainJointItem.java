/*
 * A joint tied to one fixed strain. It plugs into InhalationItem by supplying that strain's
 * effects, converted with toJointInstance, and a fixed effect radius. The tooltip adds the
 * strain's lines after those from the base class.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A joint bound to a single strain, with 8 uses.
 * <p>
 * Inhaling applies the strain's joint effects to living entities within 3 blocks.
 */
public class StrainJointItem extends InhalationItem {
    /**
     * Fixed at construction. Every stack of this item therefore yields the same effects, whatever
     * data the stack carries.
     */
    private final StrainDefinition strain;

    public StrainJointItem(StrainDefinition strain, Properties properties) {
        super(properties.durability(8));
        this.strain = strain;
    }

    public StrainDefinition getStrain() {
        return strain;
    }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // Ignores both the stack and the user; each strain effect entry is converted with
        // toJointInstance.
        return strain.getEffects().stream()
                .map(StrainEffectEntry::toJointInstance);
    }

    @Override
    protected double effectRadius(ItemStack stack, LivingEntity user) {
        return 3.0D;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, textConsumer, tooltipFlag);
        // Both the stack and the strain are passed to TooltipStyle.forJoint, after the base lines.
        for (Component line : TooltipStyle.forJoint(stack, strain)) {
            textConsumer.accept(line);
        }
    }
}
