/*
 * Drives the per-player high state stored in HerbariumSavedData. Inhalation applies a dose at
 * once, while edibles queue a delayed dose that tick applies once its start time passes. Every 20
 * game ticks, tick also decays the level, tracks exposure and withdrawal, and expires visuals.
 * Each change goes through save, which stores the state and sends a HighPayload only when the
 * client view differs. Reaching level 100 starts a greenout that swallows further doses and forces
 * a lying pose until its recovery time.
 */
package net.brimetro.world.consumption;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.index.BrimetroEffects;
import net.brimetro.platform.Services;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.item.InhalationItem;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

public final class HighService {
	/**
	 * 600 ticks is both the greenout length and the length of each withdrawal stage, so the
	 * 1800-tick withdrawal runs three stages; 180 is the exposure needed to start it, against a
	 * cap of 240.
	 */
	private static final int WITHDRAWAL_THRESHOLD = 180, GREENOUT_TICKS = 600, WITHDRAWAL_TICKS = 1800;
	private HighService() {}

	/** Applies an inhaled dose immediately, without effect list. */
	public static void inhale(ServerPlayer serverPlayer, String visualProfile, int effectCount, int intensity, int holdTicks) {
		ServerLevel level = world(serverPlayer);
		if (!serverPlayer.isAlive() || serverPlayer.isSpectator()) return;
		HerbariumSavedData data = HerbariumSavedData.get(level); HighState before = data.high(serverPlayer.getUUID());
		long now = level.getGameTime();
		// Each effect beyond the first adds 2, capped at 6: intensity 10 with effectCount 3 gives
		// 10 + min(6, 4) = 14. Because the dose starts now, applyDose uses it straight away
		// instead of queuing it.
		HighState.Dose dose = new HighState.Dose(now, intensity + Math.min(6, 2 * Math.max(0, effectCount - 1)), holdTicks, visualProfile, List.of());
		HighState after = applyDose(serverPlayer, before, dose, now); save(serverPlayer, data, after);
	}

	public static void brownie(LivingEntity living, StrainDefinition definition, List<StrainEffectEntry> effects) {
		consumeEdible(living, definition, effects, true, 1);
	}

	public static void oralMilk(LivingEntity living, StrainDefinition definition, List<StrainEffectEntry> effects, int portions) {
		consumeEdible(living, definition, effects, false, portions);
	}

	/** Players get a delayed pending dose; other entities get the effects directly. */
	private static void consumeEdible(LivingEntity living, StrainDefinition definition, List<StrainEffectEntry> effects, boolean longTail, int portions) {
		ArrayList<MobEffectInstance> instances = new ArrayList<>();
		for (StrainEffectEntry entry : effects) {
			Holder<MobEffect> effect = entry.effect();
			// Milk durations scale by 4/portions with integer division: 600 ticks split into 2
			// portions gives 1200.
			int duration = longTail ? entry.getEdibleDurationTicks() : entry.getEdibleDurationTicks() * 4 / portions;
			instances.add(new MobEffectInstance(effect, duration, entry.amplifier()));
		}
		// Only brownies add Peace, lasting 360 seconds (7200 ticks).
		if (longTail) instances.add(new MobEffectInstance(BrimetroEffects.PEACE, 360 * 20, 0));
		if (living instanceof ServerPlayer player) {
			ServerLevel level = world(player); HerbariumSavedData data = HerbariumSavedData.get(level); HighState state = data.high(player.getUUID());
			// With 32 doses already queued, a further edible is dropped entirely for a player,
			// effects included.
			if (state.pending().size() >= 32) return;
			// Brownies start from 34 and milk from 60, plus the same effect bonus as inhalation.
			// After dividing by portions, the result is floored at 1 to stay inside the dose
			// codec's 1..100 range: 60 split into 4 portions gives 15.
			int amount = (longTail ? 34 : 60) + Math.min(6, 2 * Math.max(0, effects.size() - 1));
			ArrayList<HighState.Dose> pending = new ArrayList<>(state.pending());
			// Brownies take effect 100 ticks later and hold 900. Milk takes effect after 140 ticks
			// and holds 1800/portions. Effects are turned into registry id strings so the queued
			// dose can be saved by HighState's codec.
			pending.add(new HighState.Dose(level.getGameTime() + (longTail ? 100 : 35 * 4), Math.max(1, amount / portions), longTail ? 900 : 1800 / portions, definition == null ? "" : SensoryProfile.key(definition.getId(), definition.getPostFx()), instances.stream().map(HighService::saveEffect).toList()));
			save(player, data, new HighState(state.level(), state.exposure(), state.recovery(), state.withdrawal(), state.holdUntil(), List.copyOf(pending), state.visuals()));
		} else for (MobEffectInstance instance : instances) InhalationItem.applyEffect(instance, ItemStack.EMPTY, living, living);
	}

	public static void tick(ServerLevel level) {
		HerbariumSavedData data = HerbariumSavedData.get(level); long now = level.getGameTime();
		for (ServerPlayer player : level.players()) {
			// Players with no state are skipped, so only affected players cost work each tick.
			HighState state = data.high(player.getUUID()); if (state.equals(HighState.EMPTY)) continue;
			// Records whether a greenout was set at the start of this tick, so the pose is still
			// released on the tick recovery ends.
			boolean overridePose = state.recovery() > 0L;
			if (!player.isAlive() || player.isSpectator()) {
				if (overridePose) releasePose(player);
				// A dead or spectating player loses everything, including queued doses and
				// withdrawal.
				save(player, data, HighState.EMPTY); continue;
			}
			// Once recovery time passes, the player comes out at level 25 with a 100-tick hold, no
			// visuals, and no withdrawal.
			if (state.recovery() > 0L && state.recovery() <= now) state = new HighState(25, state.exposure(), 0L, 0L, now + 100L, state.pending(), List.of());
			boolean greenout = state.recovery() > now;
			if (greenout && player.onGround() && !player.isInWater() && !player.isPassenger())
				player.setPose(state.recovery() - now > 21 * 20L ? Pose.SITTING : Pose.SWIMMING);
			else if (overridePose) releasePose(player);
			// Due doses are removed from pending before they are applied, so several doses due
			// together stack in list order within one tick.
			if (state.pending().stream().anyMatch(dose -> dose.start() <= now)) {
				var due = state.pending().stream().filter(dose -> dose.start() <= now).toList();
				state = new HighState(state.level(), state.exposure(), state.recovery(), state.withdrawal(), state.holdUntil(), state.pending().stream().filter(dose -> dose.start() > now).toList(), state.visuals());
				for (HighState.Dose dose : due) state = applyDose(player, state, dose, now);
			}
			if (now % 20L == 0L) state = updateSecond(player, state, now);
			// Compares against the stored state so unchanged players are not rewritten.
			if (!state.equals(data.high(player.getUUID()))) save(player, data, state);
		}
	}

	private static HighState updateSecond(ServerPlayer player, HighState state, long now) {
		int level = state.level();
		// The level drops by one per second only after the hold has expired and while no recovery
		// time is set.
		if (state.recovery() == 0L && now >= state.holdUntil()) level = Math.max(0, level - 1);
		// Above level 25, exposure climbs by one per second up to 240. Otherwise it falls only
		// while below 180, so at 180 or more it stays put until withdrawal resets it.
		int exposure = state.exposure(); if (level > 25) exposure = Math.min(240, exposure + 1); else if (exposure < WITHDRAWAL_THRESHOLD) exposure = Math.max(0, exposure - 1);
		// Withdrawal can only begin at level 0; when it ends, exposure is reset to zero.
		long withdrawal = state.withdrawal(); if (withdrawal != 0L && withdrawal <= now) { withdrawal = 0L; exposure = 0; }
		else if (level == 0 && withdrawal == 0L && exposure >= WITHDRAWAL_THRESHOLD) withdrawal = now + WITHDRAWAL_TICKS;
		if (withdrawal > now && level == 0) {
			// Stage is elapsed time divided by 600. With 1500 ticks remaining, elapsed is 300 and
			// the stage is 0 (slowness); with 200 remaining, elapsed is 1600 and the stage is 2
			// (weakness). The 35-tick effect is renewed every second, so it lapses soon after
			// withdrawal ends or the level rises.
			int stage = (int) ((WITHDRAWAL_TICKS - (withdrawal - now)) / GREENOUT_TICKS);
			Holder<MobEffect> effect = switch (stage) {case 0 -> MobEffects.SLOWNESS; case 1 -> MobEffects.MINING_FATIGUE; default -> MobEffects.WEAKNESS;};
			player.addEffect(new MobEffectInstance(effect, 35, 0));
		}
		var visuals = state.visuals().stream().filter(v -> v.until() > now).toList();
		// The hold is cleared once the level reaches zero.
		return new HighState(level, exposure, state.recovery(), withdrawal, level > 0 ? state.holdUntil() : 0L, state.pending(), visuals);
	}

	private static HighState applyDose(ServerPlayer player, HighState state, HighState.Dose dose, long now) {
		// A dose arriving during a greenout is discarded, not requeued.
		if (state.recovery() > now) return state;
		int level = Math.min(100, state.level() + dose.amount());
		// At the cap, none of the dose's own effects or visual apply. Visuals are cleared,
		// withdrawal is reset, and recovery is set 600 ticks ahead.
		if (level == 100) {
			player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 160, 0)); player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 0)); player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 600, 6));
			return new HighState(100, state.exposure(), now + GREENOUT_TICKS, 0L, 0L, state.pending(), List.of());
		}
		for (var saved : dose.effects()) {
			ResourceKey<MobEffect> key = ResourceKey.create(Registries.MOB_EFFECT, Identifier.parse(saved.id()));
			// Ids not found in the registry are skipped silently.
			BuiltInRegistries.MOB_EFFECT.get(key).ifPresent(effect -> InhalationItem.applyEffect(new MobEffectInstance(effect, saved.duration(), saved.amplifier()), ItemStack.EMPTY, player, player));
		}
		ArrayList<HighState.Visual> visuals = new ArrayList<>(state.visuals());
		// Re-dosing the same profile moves it to the end with a new expiry; past four entries, the
		// oldest is dropped.
		if (!dose.visual().isBlank()) { visuals.removeIf(v -> v.profile().equals(dose.visual())); visuals.add(new HighState.Visual(dose.visual(), now + dose.hold())); if (visuals.size() > 4) visuals.remove(0); }
		// The hold only ever extends, never shortens.
		return new HighState(level, state.exposure(), 0L, state.withdrawal(), Math.max(state.holdUntil(), now + dose.hold()), state.pending(), List.copyOf(visuals));
	}
	/**
	 * Records an effect instance as its registry id, duration and amplifier, so it fits
	 * HighState.Effect.
	 */
	private static HighState.Effect saveEffect(MobEffectInstance effect) { Holder<MobEffect> holder = effect.getEffect(); String id = BuiltInRegistries.MOB_EFFECT.getKey(holder.value()).toString(); return new HighState.Effect(id, effect.getDuration(), effect.getAmplifier()); }

	/** Milk lowers the level, ends a greenout and drops pending doses and visuals; withdrawal stays. */
	public static void vanillaMilk(ServerPlayer player) {
		ServerLevel level = world(player); HerbariumSavedData data = HerbariumSavedData.get(level); HighState state = data.high(player.getUUID()); if (state.equals(HighState.EMPTY)) return;
		// During a greenout, milk leaves the level at 75; otherwise it subtracts 30, so level 40
		// becomes 10 and level 20 becomes 0.
		long now = level.getGameTime(); boolean greenout = state.recovery() > now; int newLevel = greenout ? 75 : Math.max(0, state.level() - 30);
		if (state.recovery() > 0L) releasePose(player);
		// A 20-tick hold lets decay resume after one second; clearing recovery ends the greenout
		// at once.
		save(player, data, new HighState(newLevel, state.exposure(), 0L, state.withdrawal(), newLevel == 0 ? 0L : now + 20L, List.of(), List.of()));
	}

	/**
	 * A swimming pose is left alone in water, since it may be real swimming.
	 */
	private static void releasePose(ServerPlayer player) { Pose pose = player.getPose(); if (pose == Pose.SITTING || pose == Pose.SWIMMING && !player.isInWater()) player.setPose(Pose.CROUCHING); }

	private static void save(ServerPlayer player, HerbariumSavedData data, HighState state) {
		HighPayload before = view(data.high(player.getUUID())); data.setHigh(player.getUUID(), state); HighPayload after = view(state);
		// Changes invisible to the view, such as a new start time, send no packet.
		if (!before.equals(after)) Services.NETWORK.sendToPlayer(player, after);
	}

	public static void sync(ServerPlayer player) {
		Services.NETWORK.sendToPlayer(player, view(HerbariumSavedData.get(world(player)).high(player.getUUID())));
	}

	private static HighPayload view(HighState state) {
		int pending = state.pending().stream().mapToInt(HighState.Dose::amount).sum();
		// Pending amounts are summed and capped at 100. The greenout flag is set for any nonzero
		// recovery, and withdrawal only shows at level 0.
		return new HighPayload(state.level(), Math.min(100, pending), state.recovery() > 0L, state.withdrawal() > 0L && state.level() == 0, state.visuals().stream().map(HighState.Visual::profile).toList());
	}

	private static ServerLevel world(ServerPlayer player) {
		return player.level();
	}
}
