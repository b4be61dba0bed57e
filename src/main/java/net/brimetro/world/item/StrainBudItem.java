/*
 * Ties a dry bud item to one fixed StrainDefinition and builds its tooltip entirely from that
 * strain.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A product item representing dry cannabis flowers for a specific strain.
 * Stackable up to 64 per stack.
 */
public class StrainBudItem extends DryBudItem {
    /**
     * Set once in the constructor and shared by every stack of this item.
     */
    private final StrainDefinition strain;

    public StrainBudItem(StrainDefinition strain, Properties properties) {
        // stacksTo is applied last, so it overrides any stack size already set on the properties
        // passed in.
        super(properties.stacksTo(64));
        this.strain = strain;
    }

    public StrainDefinition getStrain() {
        return strain;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        // The base appendHoverText is not called, so only the strain's dry-bud lines appear.
        for (Component line : TooltipStyle.forDryBud(strain)) {
            textConsumer.accept(line);
        }
    }
}
