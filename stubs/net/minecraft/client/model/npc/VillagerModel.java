/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.model.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;

/** The villager body: head, body with jacket, folded arms and two legs. */
public class VillagerModel {
    private final ModelPart root;
    private final ModelPart head;

    public VillagerModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
    }

    public static MeshDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        MeshDefinition head = mesh.addOrReplaceChild("head");
        head.addOrReplaceChild("hat").addOrReplaceChild("hat_rim");
        head.addOrReplaceChild("nose");
        mesh.addOrReplaceChild("body").addOrReplaceChild("jacket");
        mesh.addOrReplaceChild("arms");
        mesh.addOrReplaceChild("right_leg");
        mesh.addOrReplaceChild("left_leg");
        return mesh;
    }

    public ModelPart root() { return root; }
    public ModelPart getHead() { return head; }

    /** An unhappy villager shakes its head. */
    public void setupAnim(VillagerRenderState state) {
        head.zRot = state.isUnhappy ? 0.3F : 0.0F;
    }

    public void translateToArms(VillagerRenderState state, PoseStack pose) {
        root.getChild("arms").translateAndRotate(pose);
    }
}
