/*
 * Holds the "brimetro" custom data key; the private constructor prevents instances.
 */
package net.brimetro.version;

public final class LegacyComponents {
	public static final String CUSTOM_DATA = "brimetro";

	private LegacyComponents() {
	}
}
