/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;

/** Places the held item in the folded arms. */
public class CrossedArmsItemLayer<S extends VillagerRenderState, M extends VillagerModel> {
    private final MobRenderer<?, S, M> parent;

    public CrossedArmsItemLayer(MobRenderer<?, S, M> parent) { this.parent = parent; }

    public M getParentModel() { return parent.getModel(); }

    protected void applyTranslation(S state, PoseStack pose) {
        getParentModel().translateToArms(state, pose);
    }

    /** The pose the held item is drawn at. */
    public PoseStack pose(S state) {
        PoseStack pose = new PoseStack();
        applyTranslation(state, pose);
        return pose;
    }
}
