/*
 * Handles a personal-strain brownie. Eating one applies the strain's brownie effects through
 * HighService on the server, then normal item consumption runs, and its tooltip shows brownie
 * lines in place of the parent class's.
 */
package net.brimetro.world.strain;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.consumption.HighService;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class PersonalBrownieItem extends PersonalItem {
    public PersonalBrownieItem(Properties properties) {
        super(properties, PersonalStacks.Form.BROWNIE);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        final var strain = PersonalStacks.read(stack);
        // Effects run only on the server and only when the stack carries a strain; a plain stack
        // is still consumed by the super call.
        if (!level.isClientSide() && strain != null) {
            HighService.brownie(entity, PersonalStacks.definition(strain), PersonalStacks.effects(strain));
        }
        return super.finishUsingItem(stack, level, entity);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        final var personal = PersonalStacks.read(stack);
        final var def = personal != null ? PersonalStacks.definition(personal) : null;
        for (final var line : TooltipStyle.forBrownie(def, false)) {
            tooltipAdder.accept(line);
        }
    }
}
