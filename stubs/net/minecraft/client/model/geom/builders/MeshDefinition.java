/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

/** The named parts of a model, each with its own children. */
public class MeshDefinition {
    private final Map<String, MeshDefinition> children = new LinkedHashMap<>();

    public MeshDefinition addOrReplaceChild(String name) {
        MeshDefinition child = new MeshDefinition();
        children.put(name, child);
        return child;
    }

    public Map<String, MeshDefinition> children() { return children; }
}
