/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A full-window view: a title, widgets laid out by init, and a frame drawn on request. */
public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Opens the screen at the given size: it drops its widgets and lays them out again. */
    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        focused = null;
        init();
    }

    public void tick() {
    }

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() { return children; }

    public AbstractWidget getFocused() { return focused; }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void extractBackground(GuiGraphicsExtractor graphics) {
    }

    /** Draws the title and every widget. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.text(font, title, width / 2, 4, 0xFFFFFFFF);
        for (AbstractWidget widget : List.copyOf(children)) widget.extractRenderState(graphics);
    }

    /** The frame: the background, then the screen. */
    public void extractFrame(GuiGraphicsExtractor graphics) {
        extractBackground(graphics);
        extractRenderState(graphics);
    }

    /** Hands a click to the first widget under the mouse, which takes the focus. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.mouseClicked(mouseX, mouseY)) {
                if (minecraft.screen == this && children.contains(widget)) setFocused(widget);
                return true;
            }
        }
        return false;
    }

    public void mouseMoved(double mouseX, double mouseY) {
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget widget : children) if (widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        return false;
    }

    public boolean charTyped(char character) { return focused != null && focused.charTyped(character); }
}
