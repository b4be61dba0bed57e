/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the mods the host has loaded. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public void add(String modId) { loaded.add(modId); }
}
