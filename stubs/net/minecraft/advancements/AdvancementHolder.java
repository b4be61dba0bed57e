/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.Identifier;

/** One advancement: its id and the names of its criteria. */
public record AdvancementHolder(Identifier id, List<String> criteria) {
}
