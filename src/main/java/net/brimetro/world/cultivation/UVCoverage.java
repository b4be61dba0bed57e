/*
 * Walks, in order, the cells crossed by a line from the centre of the origin cell to the centre of
 * a nearby cell above it, asking the caller's occlusion test about each cell; neither end cell is
 * tested.
 */
package net.brimetro.world.cultivation;

/** Voxel DDA from the origin cell toward a nearby ceiling cell; any blocked cell on the way stops the ray. */
public final class UVCoverage {
    private UVCoverage() {}

    @FunctionalInterface
    public interface Occlusion {
        boolean blocked(int dx, int dy, int dz);
    }

    public static boolean unobstructed(int cx, int cy, int cz, Occlusion occlusion) {
        // Targets more than one step sideways, or not one to four cells up, count as covered.
        if (Math.abs(cx) > 1 || Math.abs(cz) > 1 || cy < 1 || cy > 4) {
            return false;
        }
        int ix = 0;
        int iy = 0;
        int iz = 0;
        int stepX = Integer.signum(cx);
        int stepZ = Integer.signum(cz);
        // Times are fractions of the line, so the first x boundary lies half a cell out: 0.5 for
        // cx = 1.
        double nextX = cx == 0 ? Double.POSITIVE_INFINITY : 0.5D / Math.abs(cx);
        double nextY = 0.5D / cy;
        double nextZ = cz == 0 ? Double.POSITIVE_INFINITY : 0.5D / Math.abs(cz);

        while (true) {
            double next = Math.min(nextX, Math.min(nextY, nextZ));
            if (next > 1.0D) {
                return true;
            }
            // Crossings that tie, such as one through an edge, advance both axes at once, so the
            // side cells beside that edge are never tested.
            if (nextX <= next + 1.0E-9D) {
                ix += stepX;
                nextX += 1.0D / Math.abs(cx);
            }
            if (nextY <= next + 1.0E-9D) {
                iy++;
                nextY += 1.0D / cy;
            }
            if (nextZ <= next + 1.0E-9D) {
                iz += stepZ;
                nextZ += 1.0D / Math.abs(cz);
            }
            if (ix == cx && iy == cy && iz == cz) {
                return true;
            }
            if (occlusion.blocked(ix, iy, iz)) {
                return false;
            }
        }
    }
}
