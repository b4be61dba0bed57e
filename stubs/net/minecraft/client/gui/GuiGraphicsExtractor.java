/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** One frame of GUI drawing; it records each thing drawn, in order, as a line of text. */
public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final int width;
    private final int height;
    private final int mouseX;
    private final int mouseY;

    public GuiGraphicsExtractor(int width, int height, int mouseX, int mouseY) {
        this.width = width;
        this.height = height;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public int mouseX() { return mouseX; }
    public int mouseY() { return mouseY; }
    public DeltaTracker deltaTracker() { return new DeltaTracker(0.0F); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " #" + Integer.toHexString(color));
    }

    /**
     * Colour, shadow and font are ignored here and the text is only recorded, unlike the game,
     * which draws it with that font, colour and shadow.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + "," + y + " " + text);
    }

    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color, true); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, text.text(), x, y, color, shadow); }

    public void fakeItem(ItemStack stack, int x, int y) {
        drawn.add("item " + x + "," + y + " " + stack);
    }

    public void blit(GuiPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        drawn.add("blit " + x + "," + y + " " + w + "x" + h + " " + texture);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        drawn.add("tooltip " + stack);
    }

    /**
     * Only records the lines, unlike the game, where the tooltip is drawn over the rest of the
     * frame.
     */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        drawn.add("tooltip " + String.join(" / ", lines.stream().map(FormattedCharSequence::text).toList()));
    }
}
