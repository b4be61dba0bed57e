/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** Turns a mob into a render state each frame and poses its model from it; nothing is drawn. */
public abstract class MobRenderer<T extends Mob, S extends VillagerRenderState, M extends VillagerModel> {
    protected final ItemModelResolver itemModelResolver = new ItemModelResolver();
    protected final M model;
    private final List<Object> layers = new ArrayList<>();

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public M getModel() { return model; }
    public List<Object> layers() { return layers; }
    protected boolean addLayer(Object layer) { return layers.add(layer); }

    public abstract Identifier getTextureLocation(S state);
    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTicks) {
    }

    /** One frame: the state from the entity, then the model posed from the state. */
    public S render(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        model.setupAnim(state);
        return state;
    }
}
