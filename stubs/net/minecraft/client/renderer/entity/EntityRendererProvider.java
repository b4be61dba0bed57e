/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Builds the renderer of one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    Object create(Context context);

    /** What a renderer is built with; models and skins are not loaded by this stand-in. */
    class Context {
        public Object getModelSet() { return null; }
        public Object getPlayerSkinRenderCache() { return null; }
    }
}
