/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.attributes;

/** A named number a living entity has, with its default value. */
public record Attribute(String descriptionId, double defaultValue) {
}
