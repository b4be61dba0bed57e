/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;

/** Draws a worn head item; nothing is drawn by this stand-in. */
public class CustomHeadLayer<S extends VillagerRenderState, M extends VillagerModel> {
    public CustomHeadLayer(MobRenderer<?, S, M> parent, Object modelSet, Object skinCache) {
    }
}
