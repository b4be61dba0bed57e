/*
 * Joint item for player-bred strains whose name, effects and extra tooltip lines all come from the
 * strain data that PersonalStacks reads off the stack. One registered item therefore serves every
 * personal strain, and the effect radius is fixed.
 */
package net.brimetro.world.strain;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.item.InhalationItem;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class PersonalJointItem extends InhalationItem {
    public PersonalJointItem(Item.Properties properties) {
        super(properties);
    }

    @Override public Component getName(ItemStack stack) { return PersonalPresentation.name(stack, PersonalStacks.Form.JOINT); }

    /**
     * Returns the same 3.0 radius for every stack and user, whatever the strain.
     */
    @Override protected double effectRadius(ItemStack stack, LivingEntity user) { return 3.0; }

    @Override protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // The strain read from the stack goes to PersonalStacks.effects even when the read yields
        // null, and each effect entry is turned into its joint-specific instance through
        // toJointInstance.
        return PersonalStacks.effects(PersonalStacks.read(stack)).stream().map(StrainEffectEntry::toJointInstance);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> tooltipAdder,
            TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        PersonalStrain personal = PersonalStacks.read(stack);
        // A stack without strain data gives a null definition, and TooltipStyle.forJoint receives
        // that null as it is.
        StrainDefinition def = personal != null ? PersonalStacks.definition(personal) : null;
        for (Component line : TooltipStyle.forJoint(stack, def)) {
            tooltipAdder.accept(line);
        }
    }
}
