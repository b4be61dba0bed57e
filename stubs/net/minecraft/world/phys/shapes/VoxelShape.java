/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.phys.shapes;

/** A box shape in sixteenths of a block. */
public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 16, 16, 16);
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);

    public boolean isEmpty() { return maxX <= minX || maxY <= minY || maxZ <= minZ; }
}
