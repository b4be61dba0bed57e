/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** A one-line text field; typing appends at the end while it is focused and editable. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Component hint = Component.empty();
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    /**
     * Unlike the game, this stub does not cut a longer current value down to the new limit.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setHint(Component hint) { this.hint = hint; }
    /**
     * Bordering and text colour are no-ops here, unlike the game, where they change how the field
     * is drawn.
     */
    public void setBordered(boolean bordered) { }
    public void setTextColor(int color) { }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public int getCursorPosition() { return cursor; }
    public void setCursorPosition(int position) { cursor = Math.max(0, Math.min(value.length(), position)); }

    @Override
    public void onClick(double mouseX, double mouseY) { setFocused(true); }

    @Override
    public boolean charTyped(char character) {
        // Appends at the end and takes any character, unlike the game, which inserts at the cursor
        // and drops characters not allowed in chat.
        if (!editable || !isFocused() || value.length() >= maxLength) return false;
        setValue(value + character);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, "{" + (value.isEmpty() ? hint.getString() : value) + "}", getX(), getY(), 0xFFFFFFFF);
    }
}
