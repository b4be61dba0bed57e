/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Fired when the client leaves a server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
