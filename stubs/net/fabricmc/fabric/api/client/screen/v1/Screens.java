/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {
    }

    /** The screen's own widget list; what is added to it is drawn and clicked like the rest. */
    public static List<AbstractWidget> getWidgets(Screen screen) { return screen.children(); }
}
