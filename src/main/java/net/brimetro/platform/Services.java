/*
 * Finds the loader's own implementation of each platform service through the service files under
 * META-INF/services. Each loader's build normally ships only its own provider; where the Fabric and
 * NeoForge providers share one class path, the one in the running loader's package is taken.
 */
package net.brimetro.platform;

import java.util.ServiceLoader;

import net.brimetro.Brimetro;
import net.brimetro.platform.services.INetworkHelper;
import net.brimetro.platform.services.IPlatformHelper;
import net.fabricmc.loader.api.FabricLoader;

public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);

    private Services() {
    }

    public static <T> T load(Class<T> type) {
        String loader = "net.brimetro." + (fabricRunning() ? "fabric" : "neoforge") + ".";
        T service = ServiceLoader.load(type).stream()
                .map(ServiceLoader.Provider::get)
                .filter(provider -> provider.getClass().getName().startsWith(loader))
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + type.getName()));
        Brimetro.LOGGER.debug("Loaded {} for service {}", service, type);
        return service;
    }

    private static boolean fabricRunning() {
        try {
            return FabricLoader.getInstance() != null;
        } catch (LinkageError absent) {
            return false;
        }
    }
}
