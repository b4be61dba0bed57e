/*
 * Forwards the screen's extractor-based render hooks to two overridable book methods, passing the
 * mouse position and partial tick read from the extractor. A subclass overrides
 * renderBookBackground or renderBookScreen. The defaults call back into the superclass hooks, so a
 * subclass that overrides neither renders like a plain Screen.
 */
package net.brimetro.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// Routes the extractor-based render hooks into overridable book render methods.
public abstract class VersionScreen extends Screen {
    protected VersionScreen(Component title) {
        super(title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g) {
        renderBookBackground(g, g.mouseX(), g.mouseY(), g.deltaTracker().getGameTimeDeltaPartialTick(false));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g) {
        renderBookScreen(g, g.mouseX(), g.mouseY(), g.deltaTracker().getGameTimeDeltaPartialTick(false));
    }

    protected void renderBookBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractBackground(g);
    }

    protected void renderBookScreen(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g);
    }
}
