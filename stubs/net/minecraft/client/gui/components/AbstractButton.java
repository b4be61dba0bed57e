/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** A widget that does something when pressed. */
public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(KeyEvent event);

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(new KeyEvent(0, 0, 0, false)); }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, "[" + getMessage().getString() + "]" + (active ? "" : " (inactive)"), getX(), getY(), 0xFFFFFFFF);
    }
}
