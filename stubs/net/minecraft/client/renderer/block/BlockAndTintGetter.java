/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

/** A world that block colours are read from. */
public interface BlockAndTintGetter extends BlockGetter {
}
