/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.texture;

/** The damage-flash overlay; NO_OVERLAY draws none. */
public final class OverlayTexture {
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}
