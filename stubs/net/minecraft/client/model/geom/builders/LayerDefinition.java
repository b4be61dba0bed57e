/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh with its texture size, ready to be built into parts. */
public record LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    public ModelPart bakeRoot() { return bake(mesh); }

    private static ModelPart bake(MeshDefinition definition) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        definition.children().forEach((name, child) -> parts.put(name, bake(child)));
        return new ModelPart(parts);
    }
}
