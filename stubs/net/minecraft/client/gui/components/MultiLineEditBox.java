/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** A text area; typing appends at the end while it is focused, up to its character limit. */
public class MultiLineEditBox extends AbstractWidget {
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    protected MultiLineEditBox(int x, int y, int width, int height, Component placeholder) {
        super(x, y, width, height, placeholder);
        this.placeholder = placeholder;
    }

    public static Builder builder() { return new Builder(); }

    public String getValue() { return value; }
    public void setValue(String text) { value = text.length() > characterLimit ? text.substring(0, characterLimit) : text; }
    public void setCharacterLimit(int limit) { characterLimit = limit; setValue(value); }

    @Override
    public void onClick(double mouseX, double mouseY) { setFocused(true); }

    @Override
    public boolean charTyped(char character) {
        // Appends at the end rather than at a cursor, unlike the game's text area.
        if (!active || !isFocused() || value.length() >= characterLimit) return false;
        value += character;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return isMouseOver(mouseX, mouseY); }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, "{" + (value.isEmpty() ? placeholder.getString() : value) + "}", getX(), getY(), 0xFFFFFFFF);
    }

    public static class Builder {
        private int x;
        private int y;

        public Builder setX(int x) { this.x = x; return this; }
        public Builder setY(int y) { this.y = y; return this; }
        /**
         * These three setters ignore their argument in this stub, unlike the game, where they
         * change how the box is drawn.
         */
        public Builder setShowBackground(boolean show) { return this; }
        public Builder setTextColor(int color) { return this; }
        public Builder setTextShadow(boolean shadow) { return this; }

        public MultiLineEditBox build(Font font, int width, int height, Component placeholder) {
            return new MultiLineEditBox(x, y, width, height, placeholder);
        }
    }
}
