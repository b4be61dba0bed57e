/*
 * Drives the connoisseur's villager-shaped model each frame from the render state. The arm pose
 * depends on the puff flag, which is read only when the state is the renderer's own State type.
 * Body and jacket visibility are forced on every frame.
 */
package net.brimetro.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;

public final class ConnoisseurModel extends VillagerModel {
    private final ModelPart authoredBody;
    private final ModelPart authoredArms;

    public ConnoisseurModel() {
        // Bakes a fresh root from ConnoisseurClothing's layer instead of taking one from a shared
        // model set.
        this(ConnoisseurClothing.layer().bakeRoot());
    }

    private ConnoisseurModel(ModelPart root) {
        super(root);
        // These lookups rely on the villager body mesh having "body" and "arms" parts, with
        // "jacket" under "body".
        this.authoredBody = root.getChild("body");
        this.authoredArms = root.getChild("arms");
    }

    @Override
    public void setupAnim(VillagerRenderState state) {
        super.setupAnim(state);
        // Any state that is not a ConnoisseurRenderer.State counts as not puffing.
        boolean puff = (state instanceof ConnoisseurRenderer.State own) && own.puff;
        // Raise the folded arms while taking a puff
        this.authoredArms.xRot = puff ? -1.35F : -0.75F;
        // Puffing lifts the arms from y 3 to y 1, two units higher, on top of the steeper tilt.
        this.authoredArms.y = puff
                ? 1.0F
                : 3.0F;
        this.authoredBody.visible = true;
        // The jacket copies the body's flag, which was just set to true, so both are shown on
        // every frame.
        this.authoredBody.getChild("jacket").visible = this.authoredBody.visible;
    }
}
