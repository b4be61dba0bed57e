/*
 * Drives the per-player companion cycle for six connoisseur variants, whose CompanionProgress
 * records are read through HerbariumSavedData. A periodic tick schedules visits, ends finished
 * excursions and uses spawn to place a ConnoisseurEntity near the player or near a stored home. On
 * the trading screen, action pays out owed emeralds, starts a work shift, or takes strain buds and
 * sends the connoisseur on a multi-day excursion. feed lets the owner feed the connoisseur's guard
 * wolf for progress. Stored timestamps are compared with overworld game time, and record changes
 * are followed by dirty so the saved data is marked for saving.
 */
package net.brimetro.world.entity.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.brimetro.index.BrimetroEntities;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.item.StrainBudItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

public final class CompanionService {

    private CompanionService() {
    }

    /**
     * Looks up one variant's record for a player, creating the player's herbarium state if needed.
     */
    public static CompanionProgress progress(ServerLevel level, UUID player, int variant) {
        return HerbariumSavedData.get(level).getOrCreateState(player).companion(variant);
    }

    /**
     * Reacts when a player uses wolf food on a wolf. Only the guard wolf of a bro-rank companion,
     * fed by that companion's owner, counts; every other case returns PASS so normal wolf handling
     * continues.
     */
    public static InteractionResult feed(Player player, Entity hit, InteractionHand hand) {
        if (!(hit instanceof Wolf wolf) || !wolf.isFood(player.getItemInHand(hand))) {
            return InteractionResult.PASS;
        }
        // Requires the server side, a distance of at most 3 blocks (9 is the squared distance) and
        // a clear line of sight.
        if (!(player instanceof ServerPlayer owner) || !(wolf.level() instanceof ServerLevel level)
                || owner.distanceToSqr(wolf) > 9 || !owner.hasLineOfSight(wolf)) {
            return InteractionResult.PASS;
        }
        // Scans connoisseurs within 32 blocks of the wolf for the one whose guard is this wolf and
        // whose owner is the feeding player; the first match decides the result.
        for (ConnoisseurEntity connoisseur : level.getEntitiesOfClass(ConnoisseurEntity.class, wolf.getBoundingBox().inflate(32))) {
            if (wolf.getUUID().equals(connoisseur.getGuardDogId()) && owner.getUUID().equals(connoisseur.getCompanionOwner())) {
                CompanionProgress progress = connoisseur.companion();
                // Using overworld time keeps the feeding cooldown the same whatever dimension the
                // wolf is in.
                long time = level.getServer().overworld().getGameTime();
                // fedAt works as a cooldown: a second feed before it passes is ignored, and no
                // food is used.
                if (progress == null || !progress.isBro() || time < progress.fedAt) {
                    return InteractionResult.PASS;
                }
                // Players in creative mode keep their item.
                if (!owner.getAbilities().instabuild) {
                    owner.getItemInHand(hand).shrink(1);
                }
                wolf.heal(4);
                progress.gain(250);
                progress.interact(time);
                // The next feed is allowed 1200 ticks later; for example, a wolf fed at 50000 is
                // blocked until 51200.
                progress.fedAt = time + 1_200L;
                dirty(level);
                connoisseur.syncCompanion();
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    public static void dirty(ServerLevel level) {
        HerbariumSavedData.get(level).setDirty();
    }

    /**
     * Runs only when this level's game time is a multiple of 200, but compares schedules with
     * overworld time so records behave the same in every dimension.
     */
    public static void tick(ServerLevel level) {
        if (level.getGameTime() % 200L != 0L) {
            return;
        }
        long now = level.getServer().overworld().getGameTime();
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }
            PlayerHerbariumState state = HerbariumSavedData.get(level).getOrCreateState(player.getUUID());
            int active = 0;
            for (int variant = 0; variant < 6; variant++) {
                CompanionProgress progress = state.companion(variant);
                // A record with no pending return gets idle(now) and is marked dirty on every run.
                if (progress.returnAt == 0L) {
                    progress.idle(now);
                    dirty(level);
                }
                // Counts non-bro companions that currently have a connoisseur out, which caps
                // simultaneous visitors at three below.
                if (!progress.isBro() && !progress.active.isEmpty()) {
                    active++;
                }
            }
            // Variants are visited in a fresh random order each run, so when the cap is reached no
            // variant is always served first.
            List<Integer> order = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
            Collections.shuffle(order, new Random(level.getRandom().nextLong()));
            for (int slot : order) {
                CompanionProgress progress = state.companion(slot);
                // Outside the overworld, only bro-rank or returning companions are handled.
                if (!progress.isBro() && !progress.returning && level.dimension() != Level.OVERWORLD) {
                    continue;
                }
                // Ends a finished excursion. A connoisseur loaded in this level completes its
                // departure; if no such connoisseur is found here, only the active id is cleared.
                if (!progress.active.isEmpty() && progress.returnAt > 0L && now >= progress.returnAt) {
                    Entity old = level.getEntity(UUID.fromString(progress.active));
                    if (old instanceof ConnoisseurEntity connoisseur) {
                        connoisseur.completeDeparture();
                    } else {
                        progress.active = "";
                        dirty(level);
                    }
                }
                if (!progress.active.isEmpty()) {
                    continue;
                }
                // First scheduling of a visit adds a random wait to 2000 ticks. Rank 2 arrives
                // within 2000 to 7999 ticks; other ranks arrive within 2000 to 25999.
                if (progress.nextVisit == 0L) {
                    progress.nextVisit = now + 2_000L + level.getRandom().nextInt(progress.rank == 2 ? 6_000 : 24_000);
                    dirty(level);
                }
                // Skips when the visit or return time has not been reached, when three non-bro
                // visitors are already out, or when a bro at home is in a dimension other than its
                // stored home dimension.
                if (now < progress.nextVisit || now < progress.returnAt
                        || !progress.isBro() && active >= 3
                        || !progress.homeDimension.isEmpty() && progress.isBro() && progress.returnAt == 0L
                        && !level.dimension().identifier().toString().equals(progress.homeDimension)) {
                    continue;
                }
                // A bro with a home and no trip pending appears at its home; every other case
                // appears around the player.
                BlockPos anchor = progress.isBro() && progress.returnAt == 0L && !progress.homeDimension.isEmpty()
                        ? new BlockPos(progress.homeX, progress.homeY, progress.homeZ)
                        : player.blockPosition();
                int simulation = level.getServer().getPlayerList().getSimulationDistance();
                // The arrival ring grows with simulation distance: (sim - 1) * 16 - 16, clamped to
                // 4..40. For example, 3 gives 16, 10 gives 128 clamped to 40, and 2 gives 0 raised
                // to 4.
                int arrivalRadius = Math.max(4, Math.min(40, (simulation - 1) * 16 - 16));
                // Returning connoisseurs use that radius; otherwise bros spawn 3 blocks out and
                // other ranks 24.
                boolean spawned = spawn(level, player, slot, anchor, progress.returnAt > 0L ? arrivalRadius : progress.isBro() ? 3 : 24);
                // Counting the new visitor keeps the three-visitor cap exact within this same
                // pass.
                if (spawned && !progress.isBro()) {
                    active++;
                }
            }
        }
    }

    /**
     * Tries up to 12 random columns and spawns the variant's connoisseur at the first spot with two
     * air blocks over a sturdy top face. Returns false if no column fits, the entity can't be
     * created or the level rejects it.
     */
    public static boolean spawn(ServerLevel level, ServerPlayer player, int variant, BlockPos anchor, int radius) {
        for (int attempt = 0; attempt < 12; attempt++) {
            // Each axis is offset by radius plus 0 to 11 in a random direction, so with radius 24
            // the column lies 24 to 35 blocks from the anchor on both X and Z.
            int x = anchor.getX() + (level.getRandom().nextBoolean() ? 1 : -1) * (radius + level.getRandom().nextInt(12));
            int z = anchor.getZ() + (level.getRandom().nextBoolean() ? 1 : -1) * (radius + level.getRandom().nextInt(12));
            BlockPos probe = new BlockPos(x, anchor.getY(), z);
            // Unloaded chunks and columns outside the world border are skipped rather than loaded.
            if (!level.hasChunkAt(probe) || !level.getWorldBorder().isWithinBounds(probe)) {
                continue;
            }
            // The default height is the top surface, ignoring leaves.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            CompanionProgress progressAtColumn = progress(level, player.getUUID(), variant);
            // Bros and returning connoisseurs first look for standing room within 3 blocks of the
            // anchor's height, nearer offsets first. If no room is found, the surface height is
            // accepted only when it is within 8 blocks of the anchor.
            if (progressAtColumn.isBro() || progressAtColumn.returning) {
                boolean foundFloor = false;
                for (int offset : new int[] {0, 1, -1, 2, -2, 3, -3}) {
                    BlockPos candidate = new BlockPos(x, anchor.getY() + offset, z);
                    if (level.getBlockState(candidate).isAir() && level.getBlockState(candidate.above()).isAir()
                            && level.getBlockState(candidate.below()).isFaceSturdy(level, candidate.below(), Direction.UP)) {
                        y = candidate.getY();
                        foundFloor = true;
                        break;
                    }
                }
                if (!foundFloor && Math.abs(y - anchor.getY()) > 8) {
                    continue;
                }
            }
            // Checks the chosen spot again, which also rejects a surface column that lacks air
            // over a sturdy face.
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()
                    || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                continue;
            }
            ConnoisseurEntity connoisseur = BrimetroEntities.CONNOISSEUR.get().create(level, EntitySpawnReason.EVENT);
            // A null entity ends the attempt instead of trying another column.
            if (connoisseur == null) {
                return false;
            }
            // Centres the connoisseur on the block with a random facing.
            connoisseur.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
            CompanionProgress progress = progress(level, player.getUUID(), variant);
            // Clears a passed trip time before binding, so later returnAt > 0 checks treat the
            // trip as over.
            if (progress.returning && progress.returnAt <= level.getServer().overworld().getGameTime()) {
                progress.returnAt = 0L;
            }
            connoisseur.bind(player, variant);
            connoisseur.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            // On rejection the active id is emptied, so a later tick can try again.
            if (!level.addFreshEntity(connoisseur)) {
                progress(level, player.getUUID(), variant).active = "";
                dirty(level);
                return false;
            }
            // The guard wolf is spawned only once the connoisseur is actually in the level.
            connoisseur.spawnGuardDog(level);
            return true;
        }
        return false;
    }

    public static void action(ServerPlayer player, ConnoisseurEntity connoisseur) {
        action(player, connoisseur, false);
    }

    /**
     * With work false, pays owed emeralds or, if nothing is owed, sends the connoisseur on a bud
     * excursion; with work true, starts a work shift.
     */
    public static void action(ServerPlayer player, ConnoisseurEntity connoisseur, boolean work) {
        // Only the owner, trading with this very connoisseur within 8 blocks (64 squared), can act.
        if (!(player.containerMenu instanceof MerchantMenu) || connoisseur.getTradingPlayer() != player
                || !player.getUUID().equals(connoisseur.getCompanionOwner()) || player.distanceToSqr(connoisseur) > 64
                || !(connoisseur.level() instanceof ServerLevel level)) {
            return;
        }
        CompanionProgress state = connoisseur.companion();
        // The record must point at this connoisseur, and no trip may be pending.
        if (state == null || !state.active.equals(connoisseur.getUUID().toString()) || state.returnAt != 0L) {
            return;
        }
        if (!work && state.reward > 0) {
            int remaining = state.reward;
            // Emeralds go out in stacks of up to 64. add shrinks the stack by what fitted, and a
            // leftover means the inventory is full, so the loop stops. For example, 150 owed with
            // room for 100 gives 64, then 36 of 64, leaving 50 owed.
            while (remaining > 0) {
                ItemStack emeralds = new ItemStack(Items.EMERALD, Math.min(64, remaining));
                int before = emeralds.getCount();
                player.getInventory().add(emeralds);
                remaining -= before - emeralds.getCount();
                if (!emeralds.isEmpty()) {
                    break;
                }
            }
            state.interact(level.getServer().overworld().getGameTime());
            state.reward = remaining;
            // Only a full payout clears expected and returning; a partial payout keeps the rest
            // owed for the next click.
            if (remaining == 0) {
                state.expected = 0;
                state.returning = false;
            }
            dirty(level);
            connoisseur.syncCompanion();
            return;
        }
        long now = level.getServer().overworld().getGameTime();
        // Work and excursions need a bro that is home, owes nothing and has finished resting.
        if (!state.isBro() || state.returning || state.reward > 0 || now < state.restUntil) {
            return;
        }
        if (work) {
            // A missing rule value counts as allowed; only an explicit false blocks work.
            if (Boolean.FALSE.equals(level.getGameRules().get(GameRules.MOB_GRIEFING))) {
                connoisseur.setWorkActivity("disabled");
                player.sendSystemMessage(Component.translatable("companion.brimetro.task.disabled"));
                return;
            }
            state.interact(now);
            state.spend();
            // A shift lasts 6 * 3600 = 21600 ticks, and 3600 ticks of rest follow before the next
            // action.
            state.workUntil = now + 6 * 3_600L;
            state.restUntil = state.workUntil + 3_600L;
            connoisseur.setTarget(null);
            BroCultivationWork.begin(connoisseur);
            dirty(level);
            connoisseur.syncCompanion();
            player.closeContainer();
            // Calls the work tick once right after the shift begins.
            BroCultivationWork.tick(connoisseur, level, player);
            return;
        }
        int total = 0;
        int cargo = 0;
        int expected = 0;
        // The first pass only counts buds, so nothing is taken when there are fewer than 16.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() instanceof StrainBudItem bud) {
                total += stack.getCount();
            }
        }
        if (total < 16) {
            player.sendSystemMessage(Component.translatable("companion.brimetro.need_buds"));
            return;
        }
        // At most 64 buds go on one trip.
        cargo = Math.min(64, total);
        int remainingCargo = cargo;
        // Takes buds from the lowest slots onward, each worth its strain's era number plus one.
        // For example, 10 era-0 and 20 era-2 buds give expected 10*1 + 20*3 = 70.
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remainingCargo > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() instanceof StrainBudItem bud) {
                int moved = Math.min(remainingCargo, stack.getCount());
                expected += moved * (bud.getStrain().getEraNumber() + 1);
                remainingCargo -= moved;
                stack.shrink(moved);
            }
        }
        state.interact(now);
        state.spend();
        state.expected = expected;
        state.reward = state.tripReward(expected, level.getRandom().nextDouble());
        now = level.getServer().overworld().getGameTime();
        // The trip lasts 2, 3 or 4 days of 24000 ticks, and no new visit is scheduled before the
        // return.
        state.returnAt = now + 24_000L * (2 + level.getRandom().nextInt(3));
        state.nextVisit = state.returnAt;
        state.returning = true;
        // The trip counter stops at one million.
        state.excursions = Math.min(1_000_000, state.excursions + 1);
        dirty(level);
        player.sendSystemMessage(Component.translatable("companion.brimetro.departing", cargo, expected));
        connoisseur.setTarget(null);
        connoisseur.setLastHurtByMob(null);
        VersionRuntime.prepareExcursion(connoisseur);
        connoisseur.dropWorkCargo(level);
        player.closeContainer();
        connoisseur.syncCompanion();
    }
}
