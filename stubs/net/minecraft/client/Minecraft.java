/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;

/** The game client: its player and level once joined, its font, overlay and open screen. */
public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public int guiWidth = 427;
    public int guiHeight = 240;
    private boolean shiftDown;

    /** The client, or null while the host has started none. */
    public static Minecraft getInstance() { return instance; }

    /** Starts the client; the host calls this once on a physical client. */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(guiWidth, guiHeight);
    }

    public void setScreenAndShow(Screen screen) { setScreen(screen); }

    /** Runs work on the client thread, which is the caller's here. */
    public void execute(Runnable work) { work.run(); }

    public boolean hasShiftDown() { return shiftDown; }
    public void setShiftDown(boolean down) { shiftDown = down; }
}
