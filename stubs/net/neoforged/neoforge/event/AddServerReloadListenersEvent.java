/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.Event;

/** Collects the listeners the host runs on each data reload. */
public class AddServerReloadListenersEvent extends Event {
    private final Map<Identifier, ResourceManagerReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, ResourceManagerReloadListener listener) { listeners.put(id, listener); }
    public Map<Identifier, ResourceManagerReloadListener> listeners() { return listeners; }
}
