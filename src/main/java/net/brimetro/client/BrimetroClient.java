/*
 * Client start-up entry point; init only registers entity renderers.
 */
package net.brimetro.client;

public final class BrimetroClient {
	private BrimetroClient() {
	}

	public static void init() {
		VersionGui.registerEntityRenderers();
	}
}
