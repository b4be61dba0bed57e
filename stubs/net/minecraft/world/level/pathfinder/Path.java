/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A walk to a target block; the stand-in walks straight, so a path reaches when its end is free. */
public class Path {
    private final BlockPos target;
    private final boolean reached;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
}
