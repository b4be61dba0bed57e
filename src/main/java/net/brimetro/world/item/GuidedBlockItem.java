/*
 * Block item whose tooltip adds guidance chosen by its tip key. Two specific keys switch to
 * TooltipStyle's seed lines or UV-lamp lines, and any other key is shown as one gray translated
 * line.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/** A BlockItem that shows a guidance line under its hover text. */
public class GuidedBlockItem extends BlockItem {
    private final String tip;
    /**
     * Null when the three-argument constructor is used. It is passed to TooltipStyle.forSeed only
     * for the plant tip.
     */
    private final StrainDefinition strain;

    public GuidedBlockItem(Block block, Properties properties, String tip) {
        this(block, properties, tip, null);
    }

    public GuidedBlockItem(Block block, Properties properties, String tip, StrainDefinition strain) {
        super(block, properties);
        this.tip = tip;
        this.strain = strain;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        // Matches by exact string equality with the key, so only these two literal keys get the
        // styled multi-line tooltips.
        if ("tooltip.brimetro.plant".equals(tip)) {
            for (Component line : TooltipStyle.forSeed(strain)) tooltipAdder.accept(line);
        } else if ("tooltip.brimetro.uv_coverage".equals(tip)) {
            for (Component line : TooltipStyle.forUvLamp()) tooltipAdder.accept(line);
        } else {
            // Every other tip is treated as a translation key and rendered as a single gray line.
            tooltipAdder.accept(Component.translatable(tip).withStyle(ChatFormatting.GRAY));
        }
    }
}
