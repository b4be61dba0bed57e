/*
 * Renders the connoisseur as a villager-like mob, carrying its texture variant and a puff flag in
 * its own State. createRenderState supplies that State, and extractRenderState fills it from the
 * entity each frame. The texture lookup, the model's setupAnim and the held-item layer then read
 * those fields. The casts to State depend on every state passed in having come from
 * createRenderState.
 */
package net.brimetro.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.brimetro.Brimetro;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.entity.npc.ConnoisseurVariants;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.CrossedArmsItemLayer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;

public class ConnoisseurRenderer extends MobRenderer<ConnoisseurEntity, VillagerRenderState, ConnoisseurModel> {
    /**
     * Render state extended with the entity's variant index and whether it is taking a puff.
     */
    public static final class State extends VillagerRenderState {
        public int variant;
        public boolean puff;
    }

    public ConnoisseurRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the radius of the shadow drawn under the mob.
        super(context, new ConnoisseurModel(), 0.5F);
        this.addLayer(new CustomHeadLayer<>(this, context.getModelSet(), context.getPlayerSkinRenderCache()));
        // The crossed-arms item layer draws state.heldItem, and its placement is swapped here
        // depending on the puff flag.
        this.addLayer(new CrossedArmsItemLayer<>(this) {
            @Override
            protected void applyTranslation(VillagerRenderState state, PoseStack pose) {
                boolean puff = ((State) state).puff;
                if (puff) {
                    // Held item sits at the mouth while puffing
                    this.getParentModel().getHead().translateAndRotate(pose);
                    pose.translate(0.12F, 0.1F, -0.48F);
                    pose.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(60.0F)));
                    pose.mulPose(new Matrix4f().rotation(Axis.ZP.rotationDegrees(-45.0F)));
                    pose.scale(0.3F, 0.3F, 0.3F);
                } else {
                    // When not puffing, the item is placed from the arms transform, turned upside
                    // down and tilted, then shrunk to 0.3 scale.
                    this.getParentModel().translateToArms(state, pose);
                    pose.mulPose(new Matrix4f().rotation(Axis.XP.rotation(0.75F)));
                    pose.translate(0.19F, 0.18F, -0.28F);
                    pose.mulPose(new Matrix4f().rotation(Axis.XP.rotationDegrees(180.0F)));
                    pose.mulPose(new Matrix4f().rotation(Axis.ZP.rotationDegrees(-45.0F)));
                    pose.scale(0.3F, 0.3F, 0.3F);
                }
            }
        });
    }

    @Override
    public Identifier getTextureLocation(VillagerRenderState state) {
        // The variant is an index into ConnoisseurVariants.ALL. If entry 2 had id "x", variant 2
        // would give brimetro:textures/entity/connoisseur/x.png.
        return Brimetro.id(
                "textures/entity/connoisseur/" + ConnoisseurVariants.ALL.get(((State) state).variant).id() + ".png"
        );
    }

    @Override
    public VillagerRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ConnoisseurEntity entity, VillagerRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Resolves the main-hand item into state.heldItem with display context NONE, so the
        // crossed-arms layer has an item to draw.
        this.itemModelResolver.updateForLiving(
                state.heldItem,
                entity.getMainHandItem(),
                ItemDisplayContext.NONE,
                entity
        );
        ((State) state).variant = entity.getVariant();
        ((State) state).puff = entity.isTakingPuff();
        // Any positive unhappy counter marks the state unhappy, and a counter of 0 does not.
        state.isUnhappy = entity.getUnhappyCounter() > 0;
    }
}
