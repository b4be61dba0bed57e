/*
 * Plain item whose tooltip adds guidance chosen by its tip key. The process key switches to
 * TooltipStyle's hemp lines for the item's strain, and any other key becomes one gray translated
 * line.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A simple Item that shows a translated guidance line under its
 * hover text.
 */
public class GuidedItem extends Item {
    private final String tip;
    /**
     * Null when built with the two-argument constructor. It is read only by the process-tip
     * branch.
     */
    private final StrainDefinition strain;

    public GuidedItem(Properties properties, String tip) {
        this(properties, tip, null);
    }

    public GuidedItem(Properties properties, String tip, StrainDefinition strain) {
        super(properties);
        this.tip = tip;
        this.strain = strain;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        // Matches by exact string equality, so only this literal key produces the hemp-style
        // tooltip.
        if ("tooltip.brimetro.process".equals(tip)) {
            for (Component line : TooltipStyle.forHemp(strain)) tooltipAdder.accept(line);
        } else {
            tooltipAdder.accept(Component.translatable(tip).withStyle(ChatFormatting.GRAY));
        }
    }
}
