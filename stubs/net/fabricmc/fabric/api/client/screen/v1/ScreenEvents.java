/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/** Hooks around a screen's setup, ticks and frames; the per-screen ones last as long as the screen. */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>();
    private static final Map<Screen, Event<AfterTick>> AFTER_TICK = new HashMap<>();
    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new HashMap<>();

    private ScreenEvents() {
    }

    public static Event<AfterTick> afterTick(Screen screen) { return AFTER_TICK.computeIfAbsent(screen, s -> new Event<>()); }
    public static Event<AfterExtract> afterExtract(Screen screen) { return AFTER_EXTRACT.computeIfAbsent(screen, s -> new Event<>()); }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterTick {
        void afterTick(Screen screen);
    }

    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics);
    }
}
