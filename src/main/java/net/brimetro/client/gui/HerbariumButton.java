/*
 * A button with three looks: TAB is an opaque bordered tab with a bottom stripe, while ROW and
 * ACTION get translucent overlays. The label is trimmed with an ellipsis and aligned left for ROW
 * and centred otherwise. A press runs the given Runnable.
 */
package net.brimetro.client.gui;

import net.brimetro.client.VersionButton;
import net.brimetro.client.VersionGui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Shared clickable button shapes (wood tab / invisible row) for the herbarium. */
public final class HerbariumButton extends VersionButton {
    public enum Style { TAB, ROW, ACTION }

    private final Style style;
    private boolean selected;

    public HerbariumButton(Component label, int x, int y, int width, int height,
            Style style, Runnable action) {
        super(x, y, width, height, label, ignored -> action.run(), DEFAULT_NARRATION);
        this.style = style;
    }

    /**
     * Returns this so callers can chain it after creation.
     */
    public HerbariumButton selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @Override
    protected void renderButtonContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int x = getX();
        int y = getY();
        int width = getWidth();
        int height = getHeight();
        // Hover or highlight counts only while the button is active.
        boolean highlighted = active && VersionGui.isHighlighted(this);

        if (style == Style.TAB) {
            int fill = selected ? 0xFFF4E4BE : highlighted ? 0xFFE6D0A1 : 0xFFC9B082;
            int border = selected ? 0xFF4E3620 : 0xFF6B4C30;
            graphics.fill(x, y, x + width, y + height, border);
            graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, fill);
            graphics.fill(x + 1, y + height - 2, x + width - 1, y + height - 1,
                    selected ? 0xFF416138 : 0xFFA58B60);
        } else if (selected || highlighted || style == Style.ACTION) {
            graphics.fill(x, y, x + width, y + height, highlighted ? 0x503C6036
                    : selected ? 0x303C6036 : 0x1870522E);
            if (selected || style == Style.ACTION) {
                graphics.fill(x, y + height - 1, x + width, y + height, 0x806E7950);
            }
        }
        if (isFocused()) {
            graphics.fill(x, y, x + width, y + 1, 0xFF416138);
            graphics.fill(x, y + height - 1, x + width, y + height, 0xFF416138);
        }

        String label = getMessage().getString();
        // Narrow buttons (35 or less) use 2-pixel padding; a label too wide is cut to leave room
        // for the ellipsis, e.g. width 60 leaves 52 pixels minus the ellipsis width.
        int horizontalPadding = width <= 35 ? 2 : 4;
        if (font.width(label) > width - horizontalPadding * 2) {
            label = font.plainSubstrByWidth(label,
                    Math.max(0, width - horizontalPadding * 2 - font.width("…"))) + "…";
        }
        int textX = style == Style.ROW
                ? x + horizontalPadding
                : x + (width - font.width(label)) / 2;
        // Dark text when active or selected, muted otherwise.
        graphics.text(font, label, textX, y + (height - font.lineHeight) / 2,
                active || selected ? 0xFF273D27 : 0xFF8B7B65, false);
    }
}
