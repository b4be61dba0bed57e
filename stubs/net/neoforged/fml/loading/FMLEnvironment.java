/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The side and build the host runs; the host sets both before it loads a mod. */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = true;

    private FMLEnvironment() {
    }

    public static Dist getDist() { return dist; }
    public static boolean isProduction() { return production; }
}
