/*
 * Runs the shared client checks on a Host built with true, for NeoForge.
 */
package net.brimetro.client;

import net.brimetro.host.Host;

class NeoForgeClientTest extends ClientSide {
    private static final Host HOST = new Host(true);

    @Override
    Host host() { return HOST; }
}
