/*
 * Runs the shared client checks on a Host built with false, for Fabric.
 */
package net.brimetro.client;

import net.brimetro.host.Host;

class FabricClientTest extends ClientSide {
    private static final Host HOST = new Host(false);

    @Override
    Host host() { return HOST; }
}
