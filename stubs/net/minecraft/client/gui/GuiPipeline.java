/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui;

/** How a GUI element is drawn. */
public record GuiPipeline(String name) {
    public static final GuiPipeline TEXTURED = new GuiPipeline("textured");
}
