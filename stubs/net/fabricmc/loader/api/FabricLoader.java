/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.loader.api;

import java.util.HashSet;
import java.util.Set;

/** The running Fabric loader; the host starts it and names the loaded mods. */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Set<String> mods = new HashSet<>();
    private final boolean development;

    private FabricLoader(boolean development) {
        this.development = development;
    }

    /** Null until a host starts Fabric. */
    public static FabricLoader getInstance() { return instance; }

    public static FabricLoader start(boolean development, String... modIds) {
        instance = new FabricLoader(development);
        instance.mods.addAll(Set.of(modIds));
        return instance;
    }

    public boolean isModLoaded(String modId) { return mods.contains(modId); }
    public boolean isDevelopmentEnvironment() { return development; }
}
