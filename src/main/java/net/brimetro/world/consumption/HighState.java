/*
 * Holds one player's high state as an immutable record saved through Mojang's Codec library. Time
 * fields are absolute game-time ticks, with 0 meaning unset. Level runs 0..100 and exposure
 * 0..240. Pending doses wait for their start tick, and each visual expires at its until tick.
 */
package net.brimetro.world.consumption;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/** Saved per-player intake state, anchored to game time. */
public record HighState(int level, int exposure, long recovery, long withdrawal, long holdUntil, List<Dose> pending, List<Visual> visuals) {
	/**
	 * HighService compares against EMPTY by record equality, so a state that decays back to
	 * all-zero fields and empty lists counts as empty again.
	 */
	public static final HighState EMPTY = new HighState(0, 0, 0L, 0L, 0L, List.of(), List.of());
	/**
	 * Stores an effect by registry id string; decoding enforces a duration of 1..200000 ticks and
	 * an amplifier of 0..255.
	 */
	public record Effect(String id, int duration, int amplifier) {static final Codec<Effect> CODEC = RecordCodecBuilder.create(b -> b.group(Codec.STRING.fieldOf("id").forGetter(Effect::id), Codec.intRange(1, 200000).fieldOf("duration").forGetter(Effect::duration), Codec.intRange(0, 255).fieldOf("amplifier").forGetter(Effect::amplifier)).apply(b, Effect::new));}
	/**
	 * Decoding enforces an amount of 1..100 and a hold of 1..7200 ticks; an empty visual string
	 * means the dose adds no visual.
	 */
	public record Dose(long start, int amount, int hold, String visual, List<Effect> effects) {static final Codec<Dose> CODEC = RecordCodecBuilder.create(b -> b.group(Codec.LONG.fieldOf("start").forGetter(Dose::start), Codec.intRange(1, 100).fieldOf("amount").forGetter(Dose::amount), Codec.intRange(1, 7200).fieldOf("hold").forGetter(Dose::hold), Codec.STRING.fieldOf("visual").forGetter(Dose::visual), Effect.CODEC.listOf().fieldOf("effects").forGetter(Dose::effects)).apply(b, Dose::new));}
	public record Visual(String profile, long until) {static final Codec<Visual> CODEC = RecordCodecBuilder.create(b -> b.group(Codec.STRING.fieldOf("profile").forGetter(Visual::profile), Codec.LONG.fieldOf("until").forGetter(Visual::until)).apply(b, Visual::new));}
	/**
	 * Field names are the saved keys; hold_until uses snake case, unlike the record component.
	 */
	public static final Codec<HighState> CODEC = RecordCodecBuilder.create(b -> b.group(Codec.intRange(0, 100).fieldOf("level").forGetter(HighState::level), Codec.intRange(0, 240).fieldOf("exposure").forGetter(HighState::exposure), Codec.LONG.fieldOf("recovery").forGetter(HighState::recovery), Codec.LONG.fieldOf("withdrawal").forGetter(HighState::withdrawal), Codec.LONG.fieldOf("hold_until").forGetter(HighState::holdUntil), Dose.CODEC.listOf().fieldOf("pending").forGetter(HighState::pending), Visual.CODEC.listOf().fieldOf("visuals").forGetter(HighState::visuals)).apply(b, HighState::new));
}
