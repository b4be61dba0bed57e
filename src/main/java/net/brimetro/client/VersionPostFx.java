/*
 * Requests a sensory post-processing effect chosen by a four-bit visual mask, and answers
 * HUD-visibility and Shift-key queries for the client.
 */
package net.brimetro.client;

import net.brimetro.Brimetro;
import net.minecraft.client.Minecraft;

/**
 * Adapter layer for post-processing, input, and rendering details.
 */
public final class VersionPostFx {
    private VersionPostFx() {}

    public static void apply(Minecraft client) {
        int mask = mask(client);
        if (mask != 0) {
            // The effect id is built from the mask, so mask 5 requests "sensory_5"; a zero mask
            // requests nothing.
            client.gameRenderer.getRequestedPostEffects()
                    .add(Brimetro.id("sensory_" + mask));
        }
    }

    public static boolean hudVisible(Minecraft client) {
        return client.gui.screen() == null && !client.gui.hud.isHidden();
    }

    public static boolean shiftDown() {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.hasShiftDown();
    }

    private static int mask(Minecraft client) {
        // The mask is zero with no player, for a spectator, or while a screen is open; otherwise
        // only its low four bits are kept, giving 0 to 15.
        if (client.player == null || client.player.isSpectator() || client.gui.screen() != null) return 0;
        return HighClient.visualMask() & 0xF;
    }
}
