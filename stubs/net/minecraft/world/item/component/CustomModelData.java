/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.component;

import java.util.List;

/** Numbers, flags, strings and colours that an item model reads. */
public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
}
