package net.brimetro.world.strain;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * A single effect slot in a strain's effect list.
 *
 * Durations are derived from baseSeconds (clamped to 15–30s):
 *
 *   Base (smoked/joint)  : baseSeconds (15–30s)
 *   Pipe / Bong          : 120s + scaled from 15–30 roll → range 120–180s  (2–3 min)
 *   Edible               : 300s + scaled from 15–30 roll → range 300–480s (5–8 min)
 *
 * The bong-concentrated instance uses the pipe/bong duration with the effect level
 * boosted +1 vs the base joint level (capped at amplifier 4).
 */
public record StrainEffectEntry(Holder<MobEffect> effect, int baseSeconds, int amplifier) {

    /** Lower bound for stored values. */
    private static final int SAFETY_MIN_SECONDS = 15;

    /**
     * The roll span used to scale pipe/bong and edible durations.
     */
    private static final int ROLL_MIN = 15;
    /**
     * Also the upper bound of the clamp in the constructor, so every stored baseSeconds lies
     * within the roll span.
     */
    private static final int ROLL_MAX = 30;

    public StrainEffectEntry {
        // Values above 60 are treated as ticks and converted to seconds
        if (baseSeconds > 60) baseSeconds /= 20;
        // After this clamp baseSeconds is always 15–30, so t in the duration scalers stays within
        // 0–1. Examples: 400 becomes 20s, 45 becomes 30s, and 100 becomes 5, which is raised to
        // 15s.
        baseSeconds = Math.max(SAFETY_MIN_SECONDS, Math.min(ROLL_MAX, baseSeconds));
    }

    // ── Base / joint accessors ─────────────────────────────────────────────

    /** Duration in real seconds — one joint or regular smoked dose. */
    public int getJointDurationSeconds() { return baseSeconds; }

    /** Joint/smoked duration in ticks. */
    public int getJointDurationTicks()   { return getJointDurationSeconds() * 20; }

    // ── Pipe / Bong accessors (2–3 min) ──────────────────────────────────

    /**
     * Pipe/bong duration scales linearly from 2 min (base 15s) to 3 min (base 30s).
     */
    public int getPipeBongDurationSeconds() {
        // The float cast keeps the division from truncating to 0. Example: base 20 gives t = 1/3,
        // so 120 + 20 = 140s.
        float t = (float)(baseSeconds - ROLL_MIN) / (ROLL_MAX - ROLL_MIN); // 0–1
        return 120 + Math.round(t * 60); // 120s–180s
    }

    /**
     * At 20 ticks per second the range is 2400–3600 ticks.
     */
    public int getPipeBongDurationTicks() { return getPipeBongDurationSeconds() * 20; }

    // ── Edible accessors (5–8 min) ────────────────────────────────────────

    /**
     * Edible duration scales linearly from 5 min (base 15s) to 8 min (base 30s).
     */
    public int getEdibleDurationSeconds() {
        // Example: base 20 gives t = 1/3, so 300 + 60 = 360s (6m).
        float t = (float)(baseSeconds - ROLL_MIN) / (ROLL_MAX - ROLL_MIN); // 0–1
        return 300 + Math.round(t * 180); // 300s–480s
    }

    public int getEdibleDurationTicks() { return getEdibleDurationSeconds() * 20; }

    // ── Duration accessors ────────────────────────────────────────────────

    /** Smoked (joint) duration ticks. */
    public int getSmokedDurationTicks()       { return getJointDurationTicks(); }

    /** Concentrated duration ticks — same as the pipe/bong duration. */
    public int getConcentratedDurationTicks() { return getPipeBongDurationTicks(); }

    // ── MobEffectInstance factories ────────────────────────────────────────

    /** Joint / smoked — base duration, base level. */
    public MobEffectInstance toJointInstance() {
        return new MobEffectInstance(effect, getJointDurationTicks(), amplifier);
    }

    /** Pipe / bong — scaled duration (2–3 min), base level. */
    public MobEffectInstance toPipeBongInstance() {
        return new MobEffectInstance(effect, getPipeBongDurationTicks(), amplifier);
    }

    /** Concentrated (bong_concentrated) — pipe/bong duration, boosted level (+1, max 4). */
    public MobEffectInstance toBongConcentratedInstance() {
        // Math.min also lowers a base amplifier above 4 to 4, so this level is never above 4.
        return new MobEffectInstance(effect, getPipeBongDurationTicks(), Math.min(amplifier + 1, 4));
    }

    /** Edible — longest duration (5–8 min), base level. */
    public MobEffectInstance toEdibleInstance() {
        return new MobEffectInstance(effect, getEdibleDurationTicks(), amplifier);
    }

    // ── Aliases ───────────────────────────────────────────────────────────

    /** Alias for {@link #toJointInstance()}. */
    public MobEffectInstance toInstance() { return toJointInstance(); }

    /** Alias for {@link #toBongConcentratedInstance()}. */
    public MobEffectInstance toConcentratedInstance() { return toBongConcentratedInstance(); }

    // ── Display formatting ─────────────────────────────────────────────────

    /**
     * Formats seconds as a human-readable string.
     * Examples: "30s", "2m 30s", "5m".
     */
    public static String formatDuration(int totalSeconds) {
        // Zero gives "0s". Example: 150 gives m = 2 and s = 30, so "2m 30s".
        int m = totalSeconds / 60;
        int s = totalSeconds % 60;
        if (m > 0 && s > 0) return m + "m " + s + "s";
        if (m > 0)          return m + "m";
        return s + "s";
    }
}
