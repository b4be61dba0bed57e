/*
 * Wraps client GUI calls behind small static methods: textured blits through the textured GUI
 * pipeline, widget visibility, a highlighted test and programmatic button presses.
 */
package net.brimetro.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiPipeline;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/** Adapter for GUI widgets and texture blits. */
public final class VersionGui {
    private VersionGui() {}

    public static void blit(
            GuiGraphicsExtractor g,
            Identifier texture,
            int x,
            int y,
            float u,
            float v,
            int w,
            int h,
            int texW,
            int texH
    ) {
        // Every blit drawn through this method uses the textured pipeline.
        g.blit(GuiPipeline.TEXTURED, texture, x, y, u, v, w, h, texW, texH);
    }

    public static boolean isVisible(AbstractWidget widget) {
        return widget.isVisible();
    }

    public static void setVisible(AbstractWidget widget, boolean visible) {
        widget.setVisible(visible);
    }

    public static boolean isHighlighted(AbstractWidget widget) {
        // A widget counts as highlighted when it is either hovered or focused.
        return widget.isHovered() || widget.isFocused();
    }

    public static void pressButton(AbstractButton button) {
        // Fires the button's press handler with a synthetic space-key event that has zero scancode
        // and no modifiers.
        button.onPress(new KeyEvent(GLFW.GLFW_KEY_SPACE, 0, 0, false));
    }

    /**
     * Registers nothing.
     */
    public static void registerEntityRenderers() {
    }
}
