/*
 * Builds the connoisseur's model layer from the vanilla villager body mesh, laid out on a 64 by 64
 * texture.
 */
package net.brimetro.client.renderer;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.npc.VillagerModel;

public final class ConnoisseurClothing {
    private ConnoisseurClothing() {
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = VillagerModel.createBodyModel();
        return LayerDefinition.create(mesh, 64, 64);
    }
}
