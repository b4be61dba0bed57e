/*
 * Exercises UVCoverage.unobstructed, which takes a lamp offset from a plant cell together with an
 * Occlusion callback that is asked about cells along the ray. The tests cover the reach limits and
 * which cells the ray tests.
 */
package net.brimetro.world.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UVCoverageTest {
    /**
     * An occluder that blocks nothing, so only the range limits decide the result.
     */
    private static final UVCoverage.Occlusion CLEAR = (x, y, z) -> false;

    @Test
    void lampStraightAboveLightsUntilACellBetweenOccludes() {
        assertTrue(UVCoverage.unobstructed(0, 4, 0, CLEAR));
        // A single blocked cell two above the plant, on the straight line to the lamp, is enough
        // to cut the light.
        assertFalse(UVCoverage.unobstructed(0, 4, 0, (x, y, z) -> x == 0 && y == 2 && z == 0));
        // The lamp's own cell is never tested.
        assertTrue(UVCoverage.unobstructed(0, 1, 0, (x, y, z) -> y == 1));
    }

    @Test
    void lampsOutsideTheThreeByThreeColumnOrBelowNeverLight() {
        // The three offsets fail on range alone: x of 2 is outside the three-by-three column, y of
        // 5 is beyond the reach, and y of 0 is not above the plant.
        assertFalse(UVCoverage.unobstructed(2, 1, 0, CLEAR));
        assertFalse(UVCoverage.unobstructed(0, 5, 0, CLEAR));
        assertFalse(UVCoverage.unobstructed(0, 0, 0, CLEAR));
    }

    @Test
    void diagonalRayStepsThroughTheCornerWithoutTestingSideCells() {
        // From (0,0,0) to (1,2,1): the ray leaves through the corner edge into (1,1,1) at once.
        assertTrue(UVCoverage.unobstructed(1, 2, 1, (x, y, z) -> (x == 0) != (z == 0)));
        // The corner cell (1,1,1) is tested, so blocking it does cut the light.
        assertFalse(UVCoverage.unobstructed(1, 2, 1, (x, y, z) -> x == 1 && y == 1 && z == 1));
    }
}
