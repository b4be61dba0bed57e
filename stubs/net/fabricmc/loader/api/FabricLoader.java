/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.loader.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

/** The running Fabric loader; the host starts it with the loaded mod's fabric.mod.json. */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Set<String> mods = new HashSet<>();
    private final boolean development;
    private final JsonObject entrypoints;

    private FabricLoader(boolean development, JsonObject entrypoints) {
        this.development = development;
        this.entrypoints = entrypoints;
    }

    /** Null until a host starts Fabric. */
    public static FabricLoader getInstance() { return instance; }

    public static FabricLoader start(boolean development, JsonObject metadata) {
        instance = new FabricLoader(development, metadata.getAsJsonObject("entrypoints"));
        instance.mods.add(metadata.get("id").getAsString());
        return instance;
    }

    /** A new instance of each class the mod names under the entrypoint key, none if it names none. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (!entrypoints.has(key)) return found;
        try {
            for (var name : entrypoints.getAsJsonArray(key)) found.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot build the " + key + " entrypoint", error);
        }
        return found;
    }

    public boolean isModLoaded(String modId) { return mods.contains(modId); }
    public boolean isDevelopmentEnvironment() { return development; }
}
