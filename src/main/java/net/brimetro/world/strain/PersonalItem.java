/*
 * An item whose display name comes from PersonalPresentation for its stack and form. Items of the
 * HEMP form also add hemp tooltip lines after the base tooltip.
 */
package net.brimetro.world.strain;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class PersonalItem extends Item {
    /**
     * Fixed for each item instance; it selects the name and whether hemp lines are added.
     */
    private final PersonalStacks.Form form;

    public PersonalItem(Properties properties, PersonalStacks.Form form) {
        super(properties);
        this.form = form;
    }

    @Override
    public Component getName(ItemStack stack) {
        return PersonalPresentation.name(stack, form);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        // Only HEMP items get the extra lines. A stack with no strain still gets them, with a null
        // definition.
        if (form == PersonalStacks.Form.HEMP) {
            final var personal = PersonalStacks.read(stack);
            final var def = personal != null ? PersonalStacks.definition(personal) : null;
            for (final var line : TooltipStyle.forHemp(def)) {
                tooltipAdder.accept(line);
            }
        }
    }
}
