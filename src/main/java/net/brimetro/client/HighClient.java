/*
 * Keeps the latest high state sent to the client and turns its visual keys into a bitmask that
 * drives post effects and a field-of-view wobble.
 */
package net.brimetro.client;

import java.util.List;

import net.brimetro.world.consumption.HighPayload;
import net.brimetro.world.consumption.SensoryProfile;

public final class HighClient {
	/**
	 * Starts, and resets through clear, to an empty state: zero levels, both flags off and no
	 * visuals.
	 */
	private static HighPayload state = new HighPayload(0, 0, false, false, List.of());

	private HighClient() {
	}

	public static void update(HighPayload data) {
		state = data;
	}

	public static void clear() {
		state = new HighPayload(0, 0, false, false, List.of());
	}

	public static HighPayload state() {
		return state;
	}

	/**
	 * ORs the decoded bit of each visual key; for example keys decoding to 0x01 and 0x10 give
	 * 0x11, which becomes 0x01 unless motion effects are enabled.
	 */
	public static int visualMask() {
		if (Boolean.getBoolean("brimetro.disablePostFx")) {
			return 0;
		}
		int mask = 0;
		for (String key : state.visuals()) {
			mask |= SensoryProfile.decode(key);
		}
		// Motion effects (bits above 0x07) are opt-in and stripped by default.
		if (!Boolean.getBoolean("brimetro.enableMotionFx")) {
			mask &= 0x07;
		}
		return mask;
	}

	public static double fovOffset() {
		// Bit 0x10 lies above 0x07, so the wobble needs brimetro.enableMotionFx; it swings ±1.1
		// with a period of roughly 4.8 seconds.
		if ((visualMask() & 0x10) == 0) {
			return 0.0D;
		}
		// Small sinusoidal FOV wobble.
		return 1.1D * Math.sin(System.nanoTime() * 0.0000000013D);
	}
}
