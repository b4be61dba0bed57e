/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge, whose Init hook also lists an added widget for rendering and narration, this
 * stub's Init.addListener only appends it to the screen's children.
 */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) { super(screen); }

        /** Adds a widget to the screen. */
        public void addListener(AbstractWidget widget) { getScreen().children().add(widget); }

        /** Fired after the screen has laid out its widgets. */
        public static class Post extends Init {
            public Post(Screen screen) { super(screen); }
        }
    }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphicsExtractor graphics;

        protected Render(Screen screen, GuiGraphicsExtractor graphics) {
            super(screen);
            this.graphics = graphics;
        }

        public GuiGraphicsExtractor getGuiGraphics() { return graphics; }

        public static class Pre extends Render {
            public Pre(Screen screen, GuiGraphicsExtractor graphics) { super(screen, graphics); }
        }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphicsExtractor graphics) { super(screen, graphics); }
        }
    }
}
