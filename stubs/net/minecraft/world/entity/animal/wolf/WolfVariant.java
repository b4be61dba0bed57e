/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A wolf's coat; the game's own coats register when the class loads. */
public class WolfVariant {
    static {
        for (String name : new String[] {"pale", "spotted", "snowy", "black", "ashen", "rusty", "woods", "chestnut", "striped"}) {
            Registry.register(BuiltInRegistries.WOLF_VARIANT, Identifier.withDefaultNamespace(name), new WolfVariant());
        }
    }
}
