/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on one block. */
public class BlockHitResult extends HitResult {
    private final Type type;
    private final BlockPos pos;
    private final Direction direction;

    public BlockHitResult(Vec3 location, Type type, BlockPos pos) { this(location, type, pos, Direction.UP); }

    public BlockHitResult(Vec3 location, Type type, BlockPos pos, Direction direction) {
        super(location);
        this.type = type;
        this.pos = pos;
        this.direction = direction;
    }

    /** A hit on the top face of a block, as a player clicking it. */
    public static BlockHitResult onTop(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Type.BLOCK, pos, Direction.UP); }

    @Override
    public Type getType() { return type; }
    public BlockPos getBlockPos() { return pos; }
    public Direction getDirection() { return direction; }
}
