/*
 * Maps strain ids to a five-bit mask of visual flags, read once from a bundled JSON resource when
 * the class loads. It also builds and decodes visual keys that pair a mask with a strain id. The
 * loader throws if the resource is missing or any value lies outside 0..31, so a bad file fails
 * class initialization.
 */
package net.brimetro.world.consumption;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public final class SensoryProfile {
	/**
	 * Each flag is one bit, and MASK combines all five.
	 */
	public static final int SATURATION = 1, SEPIA = 2, CHROMATIC = 4, BLUR = 8, FOV = 16, MASK = 31;
	private static final Map<String, Integer> CATALOG = load();
	private SensoryProfile() {}

	/**
	 * A strain absent from the catalog gets 0, meaning no visual effects.
	 */
	public static int catalog(String strainId) { return CATALOG.getOrDefault(strainId, 0); }
	/** A bit is inherited when at least half of the parents carry it. */
	public static int inherit(int[] parentMasks) {
		// The requirement is half the parent count rounded up: 3 parents need 2 votes, 4 need 2,
		// and 1 needs 1.
		if (parentMasks.length == 0) return 0; int need = Math.max(1, (parentMasks.length + 1) / 2), result = 0;
		// The loop visits bits 1, 2, 4, 8 and 16.
		for (int bit = 1; bit <= FOV; bit <<= 1) { int flag = bit; if (IntStream.of(parentMasks).filter(mask -> (mask & flag) != 0).count() >= need) result |= bit; }
		return result;
	}
	/**
	 * A zero mask yields an empty key, which applyDose treats as no visual.
	 */
	public static String key(String strainId, int profile) { return profile == 0 ? "" : profile + ":" + strainId; }
	/**
	 * A one- or two-character prefix before a colon is read as the mask, so "12:x" gives 12 & 31 =
	 * 12 and a non-numeric prefix gives 0. Any other key is looked up whole as a strain id.
	 */
	public static int decode(String key) { int colon = key.indexOf(':'); if (colon > 0 && colon <= 2) try { return Integer.parseInt(key.substring(0, colon)) & MASK; } catch (NumberFormatException ignored) { return 0; } return catalog(key); }

	private static Map<String, Integer> load() {
		try (InputStream stream = SensoryProfile.class.getResourceAsStream("/data/brimetro/strain_postfx.json")) {
			if (stream == null) throw new IllegalStateException("Missing cultivar post effects");
			JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
			HashMap<String, Integer> result = new HashMap<>();
			for (var entry : root.entrySet()) { int mask = entry.getValue().getAsInt(); if (mask < 0 || mask > MASK) throw new IllegalArgumentException("Invalid cultivar PostFX: " + entry.getKey()); result.put(entry.getKey(), mask); }
			return Map.copyOf(result);
		} catch (IOException error) { throw new IllegalStateException("Reading cultivar PostFX", error); }
	}
}
