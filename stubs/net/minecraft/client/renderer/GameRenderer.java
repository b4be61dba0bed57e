/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.resources.Identifier;

/** Draws the world from its camera; it keeps the post-processing effects asked for this frame. */
public class GameRenderer {
    private final Set<Identifier> requestedPostEffects = new LinkedHashSet<>();
    private final Camera mainCamera = new Camera();
    private Identifier postEffect;

    public Camera getMainCamera() { return mainCamera; }

    public Set<Identifier> getRequestedPostEffects() { return requestedPostEffects; }

    private void setPostEffect(Identifier effect) { postEffect = effect; }
}
