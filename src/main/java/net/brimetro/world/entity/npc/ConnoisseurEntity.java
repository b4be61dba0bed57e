/*
 * A villager-style trader that wanders with a guard wolf until a countdown runs out, or, once a
 * player talks to it, binds to that player and mirrors a per-owner, per-variant progress record
 * returned by companion(). Most server behaviour runs from aiStep. It animates smoking and copies
 * rank, work state and proceeds into synched data every 20 ticks. It also steers the wolf, picks
 * targets, pairs up with nearby traders and handles departure and despawn. Trades are rebuilt from
 * the strains the owner has recorded in the herbarium, priced by era and by a per-strain
 * saturation that grows with each sale and halves for each elapsed day. The despawn, departure and
 * death paths drop the work cargo and remove the wolf before the entity goes.
 */
package net.brimetro.world.entity.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.brimetro.Brimetro;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroItems;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.economy.OrderRules;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.InteractGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ConnoisseurEntity extends AbstractVillager {
    /**
     * Index into ConnoisseurVariants.ALL; finalizeSpawn and readAdditionalSaveData only ever store
     * values 0 to 5.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.INT);
    /**
     * Packs rank and percent into one int as rank * 1000 + percent, so the default 1000 decodes to
     * rank 1 at 0 percent and 2047 to rank 2 at 47 percent.
     */
    private static final EntityDataAccessor<Integer> STATUS = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.INT);
    /**
     * Written by syncCompanion: the progress reward, or -1 while a departure (returnAt > 0) is
     * pending.
     */
    private static final EntityDataAccessor<Integer> PROCEEDS = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.INT);
    /**
     * Written by syncCompanion: 2 while overworld game time is before workUntil, 1 while before
     * restUntil, otherwise 0.
     */
    private static final EntityDataAccessor<Integer> WORK = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.INT);
    public int getWorkStatus() { return entityData.get(WORK); }
    private static final EntityDataAccessor<String> WORK_ACTIVITY = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.STRING);
    public String getWorkActivity() { return entityData.get(WORK_ACTIVITY); }
    /**
     * Keeps the synched label and the owner's progress record in step; with no bound owner only
     * the synched value changes.
     */
    public void setWorkActivity(String value) {
        entityData.set(WORK_ACTIVITY, value);
        CompanionProgress progress = companion();
        if (progress != null) progress.workActivity = value;
    }
    /**
     * Recomputed every server tick in aiStep from tickCount, so its saved value never matters.
     */
    private static final EntityDataAccessor<Boolean> PUFF = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.BOOLEAN);
    public boolean isTakingPuff() { return entityData.get(PUFF); }
    private static final EntityDataAccessor<Boolean> EXHALE = SynchedEntityData.defineId(ConnoisseurEntity.class, EntityDataSerializers.BOOLEAN);
    public boolean isExhaling() { return entityData.get(EXHALE); }
    /**
     * 48000 ticks for an unbound or non-bro visit; bind raises it to 96000 when the progress rank
     * is 2.
     */
    public static final int DEFAULT_DESPAWN_DELAY = 48000;
    private int despawnDelay = DEFAULT_DESPAWN_DELAY;
    private String wantedStrainId = "og_kush";
    /**
     * Persisted so the wolf can be found again after a reload; stays null until addFreshEntity
     * accepts a new wolf.
     */
    private UUID guardDogUuid;
    /**
     * Not saved, so after a reload followDog applies the variant styling to the found wolf once
     * more.
     */
    private boolean guardDogStyled;
    /**
     * Fallback handle used by cleanupDog when the UUID lookup no longer finds the wolf.
     */
    private Wolf guardDogReference;
    /**
     * Null means an unbound wanderer; companion() and knownStrains both key off this owner.
     */
    private UUID companionOwner;
    /**
     * Set once the owner opens trading; a visit that ends without it can count as ignored.
     */
    private boolean spoken;
    /**
     * Counts ticks during which the owner was in the same level, within 32 blocks (1024 squared)
     * and had line of sight.
     */
    private int visibleTicks;
    /**
     * Day on which the offers were last built; -1 means never, which keeps the daily rotation in
     * aiStep from firing until updateTrades has run once.
     */
    private long stockDay = -1L;
    /**
     * Both social fields are measured in this entity's own tickCount.
     */
    private int socialUntil;
    private int nextSocial;
    /**
     * Strain id of the held joint; stays empty while a plain joint is held, so no strain effects
     * apply.
     */
    private String smokedStrain = "";
    /**
     * Twelve slots saved and loaded through ContainerHelper and read through getWorkCargo.
     */
    final NonNullList<ItemStack> workCargo = NonNullList.withSize(12, ItemStack.EMPTY);

    /**
     * Drops a copy of each non-empty slot at the entity's position and then empties the slot, so a
     * second call drops nothing.
     */
    public void dropWorkCargo(ServerLevel level) {
        for (int i = 0; i < workCargo.size(); i++) {
            ItemStack stack = workCargo.get(i);
            if (!stack.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack.copy()));
                workCargo.set(i, ItemStack.EMPTY);
            }
        }
    }

    public ConnoisseurEntity(EntityType<? extends ConnoisseurEntity> entityType, Level level) {
        super(entityType, level);
        VersionRuntime.configureCompanionNavigation(this);
    }

    /**
     * Base speed 0.5 is scaled by the goals' own modifiers, 0.35 for strolling and 0.65 for melee.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 128.0D)
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        // Defaults a fresh entity to rank 1, 0 percent, idle work state and the "searching"
        // activity.
        builder.define(STATUS, 1000);
        builder.define(PROCEEDS, 0);
        builder.define(WORK, 0);
        builder.define(WORK_ACTIVITY, "searching");
        builder.define(PUFF, false);
        builder.define(EXHALE, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Has no tick body: while it runs it only holds the MOVE and LOOK flags, blocking the
        // melee, work, restriction and stroll goals. Movement during a departure or a return then
        // comes from aiStep calling the navigation directly. It stays active while a departure is
        // pending, or while the trader is returning and not trading.
        goalSelector.addGoal(1, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

            @Override
            public boolean canUse() {
                CompanionProgress progress = companion();
                return progress != null && (progress.returnAt > 0L || (progress.returning && !isTrading()));
            }

            @Override
            public boolean canContinueToUse() {
                return canUse();
            }
        });
        goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        goalSelector.addGoal(1, new OpenDoorGoal(this, true));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 0.65D, false));
        // Holds MOVE during work time so the restriction and stroll goals cannot run; melee at
        // priority 2 can still take over. aiStep drives the actual work by calling
        // BroCultivationWork.tick.
        goalSelector.addGoal(3, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE)); }
            @Override
            public boolean canUse() {
                CompanionProgress progress = companion();
                return progress != null && level().getServer().overworld().getGameTime() < progress.workUntil && !isTrading();
            }
            @Override
            public boolean canContinueToUse() { return canUse(); }
        });
        goalSelector.addGoal(4, new MoveTowardsRestrictionGoal(this, 0.35D));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.35D));
        goalSelector.addGoal(6, new InteractGoal(this, Player.class, 3.0F, 1.0F));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Mob.class, 8.0F));
    }

    /**
     * Read-only view; only code with access to the field can change slots.
     */
    public List<ItemStack> getWorkCargo() { return Collections.unmodifiableList(workCargo); }
    public int getVariant() { return entityData.get(VARIANT); }
    /**
     * Integer division and modulo undo the packing done in syncCompanion.
     */
    public int getCompanionRank() { return entityData.get(STATUS) / 1000; }
    public int getCompanionPercent() { return entityData.get(STATUS) % 1000; }
    public int getProceeds() { return entityData.get(PROCEEDS); }
    public UUID getGuardDogId() { return guardDogUuid; }
    public UUID getCompanionOwner() { return companionOwner; }
    public String getWantedStrainId() { return wantedStrainId; }
    public void setWantedStrainId(String wantedStrainId) { this.wantedStrainId = wantedStrainId; }
    public int getDespawnDelay() { return despawnDelay; }
    public void setDespawnDelay(int despawnDelay) { this.despawnDelay = despawnDelay; }
    /**
     * Null on the client and for unbound traders; every caller except bind and mobInteract checks
     * for this.
     */
    public CompanionProgress companion() {
        return companionOwner != null && level() instanceof ServerLevel serverLevel
                ? CompanionService.progress(serverLevel, companionOwner, getVariant()) : null;
    }
    /**
     * The owner must be set before companion() is called, because companion() returns null without
     * one. Writing this entity's UUID into progress.active makes aiStep discard any other loaded
     * trader of the same owner and variant. The new active value is then saved through dirty.
     */
    public void bind(ServerPlayer player, int variant) {
        companionOwner = player.getUUID();
        entityData.set(VARIANT, variant);
        companion().active = getUUID().toString();
        if (companion().rank == 2) despawnDelay = 96000;
        setPersistenceRequired();
        syncCompanion();
        if (level() instanceof ServerLevel serverLevel) CompanionService.dirty(serverLevel);
    }
    /**
     * Derives the synched values from the progress record. The percent is a ceiling division of
     * progress by 100: progress 0 gives 0, 1 to 100 give 1, and 101 gives 2. For bros that are not
     * departing and have a home dimension, the home is set to the work anchor during anchored work
     * time and otherwise to the saved home position.
     */
    public void syncCompanion() {
        CompanionProgress progress = companion();
        if (progress == null) return;
        long now = level().getServer().overworld().getGameTime();
        entityData.set(WORK, now < progress.workUntil ? 2 : now < progress.restUntil ? 1 : 0);
        entityData.set(STATUS, progress.rank * 1000 + (progress.progress + 99) / 100);
        entityData.set(PROCEEDS, progress.returnAt > 0L ? -1 : progress.reward);
        if (progress.isBro()) {
            setPersistenceRequired();
            if (progress.returnAt == 0L && !progress.homeDimension.isEmpty()) {
                BlockPos home = now < progress.workUntil && progress.workAnchored
                        ? new BlockPos(progress.workX, progress.workY, progress.workZ)
                        : new BlockPos(progress.homeX, progress.homeY, progress.homeZ);
                VersionRuntime.setCompanionHome(this, home);
            }
        }
    }
    @Override
    public Component getDisplayName() {
        // A custom name replaces the variant's translated name; rank and percent are appended from
        // the synched status.
        return Component.translatable("entity.brimetro.connoisseur_named",
                hasCustomName() ? getCustomName() : Component.translatable("companion.brimetro." + ConnoisseurVariants.ALL.get(getVariant()).id()),
                Component.translatable("companion.brimetro.rank." + getCompanionRank()), getCompanionPercent());
    }
    /**
     * Only unbound spawns get a random variant 0 to 5 and a wolf; a bound trader keeps the variant
     * bind gave it.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnData);
        if (companionOwner == null) entityData.set(VARIANT, random.nextInt(6));
        if (level instanceof ServerLevel server && companionOwner == null) spawnGuardDog(server);
        return data;
    }

    /**
     * Returns early when the recorded wolf is still loaded. The wolf is leashed only with a 50
     * percent chance and only below rank 3. Its UUID is kept only if the level accepts it, so a
     * failed spawn leaves guardDogUuid null and followDog retries every 200 ticks.
     */
    public void spawnGuardDog(ServerLevel level) {
        if (guardDogUuid != null && level.getEntity(guardDogUuid) instanceof Wolf) return;
        Wolf wolf = VersionRuntime.createWolf(level);
        if (wolf == null) return;
        wolf.snapTo(getX() + 1.0D, getY(), getZ() + 1.0D, getYRot(), 0.0F);
        VersionRuntime.initializeGuardDog(wolf, this);
        VersionRuntime.styleGuardDog(wolf, getVariant());
        wolf.setPersistenceRequired();
        if (getCompanionRank() < 3 && random.nextBoolean()) wolf.setLeashedTo(this, true);
        if (level.addFreshEntity(wolf)) { guardDogUuid = wolf.getUUID(); guardDogReference = wolf; guardDogStyled = true; }
    }

    @Override
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // Invisibility and levitation are never applied to this entity.
        if (effect.getEffect().equals(MobEffects.INVISIBILITY) || effect.getEffect().equals(MobEffects.LEVITATION))
            return false;
        return super.addEffect(effect, source);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel serverLevel)) return;
        // Cleared again every tick, so effects or invisibility that did not come through addEffect
        // are also undone.
        removeEffect(MobEffects.INVISIBILITY);
        removeEffect(MobEffects.LEVITATION);
        setInvisible(false);
        // Uses a 100-tick cycle: PUFF covers ticks 15 to 64 and EXHALE covers 45 to 64, the last
        // 20 ticks of the puff. At tickCount 250, for example, the phase is 50 and both are true.
        entityData.set(PUFF, Math.floorMod(tickCount, 100) >= 15 && Math.floorMod(tickCount, 100) < 65);
        entityData.set(EXHALE, Math.floorMod(tickCount, 100) >= 45 && Math.floorMod(tickCount, 100) < 65);
        // Emits smoke every other exhale tick, 0.45 blocks ahead along the look direction, just
        // below eye height.
        if (isExhaling() && tickCount % 2 == 0) {
            Vec3 look = getLookAngle();
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    getX() + look.x * 0.45D, getEyeY() - 0.18D + look.y * 0.45D,
                    getZ() + look.z * 0.45D, 3, 0.035D, 0.025D, 0.035D, 0.035D);
        }
        CompanionProgress progress = companion();
        // Another entity has claimed this owner's active slot, or the slot was cleared, so this
        // copy removes itself with its cargo and wolf.
        if (progress != null && !progress.active.equals(getUUID().toString())) {
            dropWorkCargo(serverLevel); cleanupDog(serverLevel); discard(); return;
        }
        ServerPlayer owner = companionOwner == null ? null : serverLevel.getServer().getPlayerList().getPlayer(companionOwner);
        // While a departure is pending, only the wolf and the walk away run; despawn, work and
        // trading logic are skipped.
        if (progress != null && progress.returnAt > 0L) {
            if (tickCount % 10 == 0) followDog(serverLevel, progress);
            leaveForExcursion(serverLevel, owner, progress);
            return;
        }
        // Bros never count down; others lose one tick per call and leave once the delay reaches
        // zero and no one is trading.
        if (progress == null || !progress.isBro()) {
            despawnDelay--;
            if (owner != null && owner.level() == level() && owner.distanceToSqr(this) < 1024.0D && owner.hasLineOfSight(this)) visibleTicks++;
            if (despawnDelay <= 0 && !isTrading()) {
                if (progress != null) {
                    // A visit counts as ignored only if the owner never opened trading, saw the
                    // trader for at least 1200 ticks and is in the same level. After more than 3
                    // ignored visits, an owner within 3 blocks has a 1 in 4 chance of being
                    // annoyed.
                    if (!spoken && visibleTicks >= 1200 && owner != null && owner.level() == level()) {
                        progress.ignored(); playSound(SoundEvents.WANDERING_TRADER_NO, 0.8F, 0.9F);
                        serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 1.7D, getZ(), 3, 0.2D, 0.1D, 0.2D, 0.0D);
                        if (progress.ignoredVisits > 3 && owner != null && owner.distanceToSqr(this) < 9.0D && random.nextInt(4) == 0)
                            VersionRuntime.annoy(this, owner);
                    }
                    progress.active = "";
                    // Clears the active slot and schedules the next visit: 2000 to 7999 ticks
                    // ahead at rank 2, or 8000 to 31999 ticks at any other rank.
                    progress.nextVisit = serverLevel.getServer().overworld().getGameTime() + (progress.rank == 2 ? 2000 + random.nextInt(6000) : 8000 + random.nextInt(24000));
                    CompanionService.dirty(serverLevel);
                }
                cleanupAndDespawn(serverLevel);
                return;
            }
        }

        // The once-per-second work: sync synched data, rotate a bro's stock when the day changes
        // outside trading, and walk back to a returning owner who is more than 4 blocks away.
        if (tickCount % 20 == 0) {
            syncCompanion();
            if (progress != null && progress.isBro()) {
                if (stockDay >= 0L && VersionRuntime.day(serverLevel) != stockDay && !isTrading()) rotateStock(serverLevel);
                if (owner != null && owner.level() == level() && progress.returning && distanceToSqr(owner) > 16.0D)
                    getNavigation().moveTo(owner, 0.5D);
            }
            smoke(serverLevel, owner); defend(serverLevel, owner, progress);
        }
        if (tickCount % 10 == 0) followDog(serverLevel, progress);
        // Offsetting tickCount by the entity id spreads the work calls of several traders over
        // different ticks. Work only runs for a present owner in the same level, during work time,
        // and while not returning, trading or fighting.
        if (((tickCount + getId()) % 10) == 0 && progress != null && serverLevel.getServer().overworld().getGameTime() < progress.workUntil && !progress.returning && !isTrading() && getTarget() == null && owner != null && owner.level() == level())
            BroCultivationWork.tick(this, serverLevel, owner);
        // Checked once per 100 ticks, at a phase set by the entity id. At rank 2 or higher, with
        // the owner within 8 blocks and in sight, a 1 in 2400 roll drops one gift. The gift is
        // picked uniformly from three tools plus a joint, brownie and bud for each known strain.
        if (tickCount % 100 == getId() % 100 && !isTrading() && getTarget() == null) {
            if (progress != null && progress.rank >= 2 && owner != null && owner.level() == serverLevel && distanceToSqr(owner) < 64.0D && owner.hasLineOfSight(this) && random.nextInt(2400) == 0) {
                ArrayList<ItemStack> gifts = new ArrayList<>();
                gifts.add(new ItemStack(BrimetroItems.BONG));
                gifts.add(new ItemStack(BrimetroItems.OLD_PIPE));
                gifts.add(new ItemStack(BrimetroItems.GRINDER));
                for (StrainDefinition strain : knownStrains(owner)) {
                    gifts.add(new ItemStack(strain.getJointItem()));
                    gifts.add(new ItemStack(strain.getBrownieItem()));
                    gifts.add(new ItemStack(strain.getBudItem()));
                }
                ItemEntity gift = new ItemEntity(serverLevel, getX(), getY() + 1.0D, getZ(), gifts.get(random.nextInt(gifts.size())));
                gift.setDefaultPickUpDelay(); serverLevel.addFreshEntity(gift);
            }
            // Pairing with other traders happens only outside work time.
            if (progress == null || serverLevel.getServer().overworld().getGameTime() >= progress.workUntil) socialize(serverLevel);
        }
        // Stops navigation every tick of a 160-tick social window so the pair stands still facing
        // each other, unless work, a target or trading intervenes.
        if (tickCount < socialUntil && (progress == null || serverLevel.getServer().overworld().getGameTime() >= progress.workUntil) && getTarget() == null && !isTrading()) getNavigation().stop();
    }

    /**
     * Does nothing unless a departure is pending and this entity still holds the active slot; it
     * then frees the slot and despawns with cargo and wolf.
     */
    public void completeDeparture() {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        CompanionProgress progress = companion();
        if (progress == null || progress.returnAt <= 0L || !progress.active.equals(getUUID().toString())) return;
        progress.active = ""; CompanionService.dirty(serverLevel); cleanupAndDespawn(serverLevel);
    }

    private void leaveForExcursion(ServerLevel serverLevel, ServerPlayer owner, CompanionProgress progress) {
        if (isTrading()) setTradingPlayer(null);
        // Radius is (simulation distance - 1) * 16 - 8, clamped to 8..64. Simulation distance 10
        // gives 136, clamped to 64; distance 2 gives 8. An owner who is offline, in another level
        // or beyond this radius ends the departure at once.
        int radius = Math.max(8, Math.min(64, (serverLevel.getServer().getPlayerList().getSimulationDistance() - 1) * 16 - 8));
        if (owner == null || owner.level() != serverLevel || distanceToSqr(owner) > radius * radius) { completeDeparture(); return; }
        // The remaining checks and path updates run only every 40 ticks.
        if (tickCount % 40 != 0) return;
        // Past 32 blocks the departure also completes as soon as the owner loses sight of the
        // trader.
        if (distanceToSqr(owner) > 1024.0D && !owner.hasLineOfSight(this)) { completeDeparture(); return; }
        double dx = getX() - owner.getX();
        double dz = getZ() - owner.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // When standing on the owner's position, a fixed diagonal keeps the direction defined
        // instead of dividing by zero.
        if (length < 1.0D) { dx = 1.0D; dz = 1.0D; length = Math.sqrt(2.0D); }
        // Heads for a point 32 blocks directly away from the owner on the horizontal plane.
        getNavigation().moveTo(getX() + dx / length * 32.0D, getY(), getZ() + dz / length * 32.0D, 0.7D);
    }

    /**
     * Picks a random known strain's joint every 200 ticks or whenever the hand is empty, falling
     * back to a plain joint. The drop chance 0 keeps it from dropping.
     */
    private void smoke(ServerLevel serverLevel, ServerPlayer owner) {
        List<StrainDefinition> strains = knownStrains(owner);
        if (tickCount % 200 == 0 || getMainHandItem().isEmpty()) {
            if (!strains.isEmpty()) {
                StrainDefinition strain = strains.get(random.nextInt(strains.size()));
                smokedStrain = strain.getId();
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(strain.getJointItem()));
            } else setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BrimetroItems.JOINT));
            setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        }
        // Every 100 ticks it applies the strain's effects for 160 ticks, so each refresh lands
        // before the previous one expires. Peace, invisibility, levitation and instant effects are
        // skipped.
        if (tickCount % 100 == 0) {
            StrainDefinition strain = StrainCatalog.get(smokedStrain);
            if (strain != null) for (StrainEffectEntry effect : strain.getEffects()) {
                if (!effect.effect().equals(BrimetroEffects.PEACE) && !effect.effect().equals(MobEffects.INVISIBILITY)
                        && !effect.effect().equals(MobEffects.LEVITATION) && !VersionRuntime.isInstant(effect.effect().value()))
                    addEffect(new MobEffectInstance(effect.effect(), 160, effect.amplifier(), false, false));
            }
        }
        // Any monster within 8 blocks aiming at this trader loses its target, except the one the
        // trader is fighting.
        for (Monster monster : serverLevel.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(8.0D))) {
            if (monster.getTarget() == this && monster != getTarget()) monster.setTarget(null);
        }
    }

    /**
     * Pairs with the first nearby trader of a different variant that is idle and not departing.
     * Each sets its own 160-tick talk window and 1600-tick cooldown from its own tickCount, and
     * then stops scanning.
     */
    private void socialize(ServerLevel serverLevel) {
        if (tickCount < nextSocial) return;
        for (ConnoisseurEntity other : serverLevel.getEntitiesOfClass(ConnoisseurEntity.class, getBoundingBox().inflate(5.0D))) {
            if (other == this || other.getVariant() == getVariant() || other.isTrading() || other.getTarget() != null
                    || (other.companion() != null && other.companion().returnAt > 0L)) continue;
            socialUntil = tickCount + 160; nextSocial = tickCount + 1600;
            other.socialUntil = other.tickCount + 160; other.nextSocial = other.tickCount + 1600;
            getLookControl().setLookAt(other, 30.0F, 30.0F); other.getLookControl().setLookAt(this, 30.0F, 30.0F); break;
        }
    }

    private void defend(ServerLevel serverLevel, ServerPlayer owner, CompanionProgress progress) {
        // Its own attacker counts only if the hit came within the last 200 ticks.
        LivingEntity danger = tickCount - getLastHurtByMobTimestamp() < 200 ? getLastHurtByMob() : null;
        // A bro within 32 blocks of its owner takes the owner's recent attacker in preference to
        // its own.
        if (progress != null && progress.isBro() && owner != null && owner.level() == serverLevel && distanceToSqr(owner) < 1024.0D) {
            LivingEntity ownerDanger = owner.getLastHurtByMob();
            if (ownerDanger != null && owner.tickCount - owner.getLastHurtByMobTimestamp() < 200) danger = ownerDanger;
        }
        // During work time, a lack of danger clears any leftover target so the work is not
        // interrupted.
        if (danger == null && progress != null && serverLevel.getServer().overworld().getGameTime() < progress.workUntil) setTarget(null);
        // Players are never targeted. A threat is taken up only within 24 blocks (576 squared),
        // and the target is dropped once it dies or moves beyond that range.
        if (danger != null && !(danger instanceof Player) && danger.isAlive() && distanceToSqr(danger) < 576.0D) setTarget(danger);
        else if (getTarget() != null && (!getTarget().isAlive() || distanceToSqr(getTarget()) > 576.0D)) setTarget(null);
    }

    /**
     * Callers invoke this on ticks divisible by 10, so with no wolf a respawn is tried every 200
     * ticks.
     */
    private void followDog(ServerLevel serverLevel, CompanionProgress progress) {
        if (guardDogUuid == null) { if (tickCount % 200 == 0) spawnGuardDog(serverLevel); return; }
        Entity entity = serverLevel.getEntity(guardDogUuid);
        if (!(entity instanceof Wolf wolf) || !wolf.isAlive()) return;
        guardDogReference = wolf;
        if (!guardDogStyled) { VersionRuntime.styleGuardDog(wolf, getVariant()); guardDogStyled = true; }
        if (progress != null && progress.isBro()) VersionRuntime.unleash(wolf);
        // Past 12 blocks the wolf is teleported next to the trader when that spot is free; past 5
        // blocks it walks back at speed 1.25.
        if (wolf.distanceToSqr(this) > 144.0D && serverLevel.noCollision(wolf, wolf.getBoundingBox().move(getX() + 1.0D - wolf.getX(), getY() - wolf.getY(), getZ() + 1.0D - wolf.getZ()))) {
            wolf.snapTo(getX() + 1.0D, getY(), getZ() + 1.0D, wolf.getYRot(), wolf.getXRot()); wolf.getNavigation().stop();
        } else if (wolf.distanceToSqr(this) > 25.0D) wolf.getNavigation().moveTo(this, 1.25D);
        // The wolf copies the trader's target, including clearing it when the target is null.
        wolf.setTarget(getTarget());
    }

    /**
     * Prefers the UUID lookup and falls back to the cached reference when the wolf is not found by
     * UUID.
     */
    private void cleanupDog(ServerLevel serverLevel) {
        if (guardDogUuid != null && serverLevel.getEntity(guardDogUuid) instanceof Wolf wolf) wolf.discard();
        else if (guardDogReference != null && !guardDogReference.isRemoved()) guardDogReference.discard();
        guardDogReference = null;
    }

    @Override
    public void remove(RemovalReason reason) {
        // Only discards and kills take the wolf along; other removal reasons, such as unloading,
        // leave it in place.
        if ((reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED) && level() instanceof ServerLevel serverLevel)
            cleanupDog(serverLevel);
        super.remove(reason);
    }

    private void cleanupAndDespawn(ServerLevel serverLevel) {
        dropWorkCargo(serverLevel);
        cleanupDog(serverLevel);
        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, getX(), getY() + 1.0D, getZ(), 8, 0.2D, 0.4D, 0.2D, 0.02D);
        discard();
    }

    @Override
    public void die(DamageSource cause) {
        if (level() instanceof ServerLevel serverLevel) {
            dropWorkCargo(serverLevel);
            CompanionProgress progress = companion();
            // When this entity held the slot, the slot is freed and the next visit is set one or
            // two days ahead (24000 or 48000 ticks). A bro that was not departing also records
            // where it died as its new home.
            if (progress != null && progress.active.equals(getUUID().toString())) { progress.active = ""; progress.nextVisit = serverLevel.getServer().overworld().getGameTime() + 24000L * (1 + random.nextInt(2)); if (progress.isBro() && progress.returnAt == 0L) { progress.homeX = blockPosition().getX(); progress.homeY = blockPosition().getY(); progress.homeZ = blockPosition().getZ(); progress.homeDimension = serverLevel.dimension().identifier().toString(); } CompanionService.dirty(serverLevel); }
            cleanupDog(serverLevel);
        }
        super.die(cause);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The spawn egg and the dead, trading or baby cases defer to the default behaviour without
        // binding.
        if (player.getItemInHand(hand).is(BrimetroItems.CONNOISSEUR_SPAWN_EGG)) return super.mobInteract(player, hand);
        if (!this.isAlive() || isTrading() || isBaby()) return super.mobInteract(player, hand);
        if (player instanceof ServerPlayer serverPlayer && level() instanceof ServerLevel serverLevel) {
            if (companionOwner == null) {
                // An owner can have only one active visit per variant.
                CompanionProgress previous = CompanionService.progress(serverLevel, player.getUUID(), getVariant());
                if (!previous.active.isEmpty() && !previous.active.equals(getUUID().toString())) {
                    player.sendSystemMessage(Component.translatable("companion.brimetro.already_visiting"));
                    return InteractionResult.CONSUME;
                }
                bind(serverPlayer, getVariant());
                // Cleared so updateTrades below rebuilds the offers from the new owner's strains.
                getOffers().clear();
            }
            if (!player.getUUID().equals(companionOwner)) {
                player.sendSystemMessage(Component.translatable("companion.brimetro.other_owner"));
                return InteractionResult.CONSUME;
            }
            CompanionProgress progress = companion();
            // No trading while a departure is pending.
            if (progress.returnAt > 0L) return InteractionResult.CONSUME;
            // Marks the visit as spoken, so it is no longer counted as ignored, and records the
            // interaction time.
            spoken = true; progress.interact(serverLevel.getServer().overworld().getGameTime()); CompanionService.dirty(serverLevel);
            player.awardStat(Stats.TALKED_TO_VILLAGER);
            if (getOffers().isEmpty()) updateTrades(serverLevel);
            setTradingPlayer(player);
            HerbariumSavedData.get(serverLevel).sync(serverPlayer, false, getId());
            // The merchant level shown is the rank plus one, matching the level sent again after
            // each trade.
            openTradingScreen(player, getDisplayName(), progress.rank + 1);
            AdvancementHolder advancement = serverLevel.getServer().getAdvancements().get(Brimetro.id("the_connoisseur"));
            if (advancement != null) serverPlayer.getAdvancements().award(advancement, "entered_trading");
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Uses the given player's UUID, or the bound owner's when the player is null. A strain counts
     * when the herbarium state has its seed, hemp, smoked entry or discovered bud. It returns a
     * new mutable list because updateTrades shuffles it.
     */
    private List<StrainDefinition> knownStrains(@Nullable ServerPlayer player) {
        UUID owner = player == null ? companionOwner : player.getUUID();
        if (owner == null || !(level() instanceof ServerLevel serverLevel)) return new ArrayList<>();
        PlayerHerbariumState state = HerbariumSavedData.get(serverLevel).getOrCreateState(owner);
        return new ArrayList<>(StrainCatalog.getAll().stream().filter(strain -> state.hasSeed(strain.getId())
                || state.hasHemp(strain.getId()) || state.hasSmoked(strain.getId())
                || state.getDiscoveredBuds().contains(strain.getId())).toList());
    }

    /**
     * Clears before rebuilding so updateTrades starts from an empty offer list.
     */
    private void rotateStock(ServerLevel serverLevel) {
        CompanionProgress progress = companion();
        if (progress != null) CompanionService.dirty(serverLevel);
        getOffers().clear(); updateTrades(serverLevel);
    }

    @Override
    protected void updateTrades(ServerLevel serverLevel) {
        MerchantOffers offers = getOffers(); offers.clear();
        CompanionProgress progress = companion();
        ServerPlayer owner = companionOwner == null ? null : serverLevel.getServer().getPlayerList().getPlayer(companionOwner);
        List<StrainDefinition> strains = knownStrains(owner); Collections.shuffle(strains, new Random(random.nextLong()));
        String oldWanted = progress == null ? wantedStrainId : progress.lastWanted;
        // With at least two strains, the last wanted strain is moved out of the first slot so
        // consecutive restocks ask for different strains.
        if (strains.size() > 1 && strains.get(0).getId().equals(oldWanted)) Collections.swap(strains, 0, 1);
        if (progress != null) {
            long day = VersionRuntime.day(serverLevel);
            // Saturation halves once for each day since the last market day, capped at 30 shifts.
            // For example, a value of 12 becomes 3 after 2 days.
            if (progress.marketDay >= 0L && day > progress.marketDay) {
                int passed = (int) Math.min(30L, day - progress.marketDay);
                progress.saturation.replaceAll((key, value) -> value >> passed);
            }
            progress.marketDay = day; CompanionService.dirty(serverLevel);
        }
        int rank = progress == null ? 0 : progress.rank;
        // Offers rank + 1 strains, or fewer if fewer are known; the first becomes the wanted
        // strain.
        for (int i = 0; i < Math.min(strains.size(), rank + 1); i++) {
            StrainDefinition strain = strains.get(i);
            if (i == 0) { wantedStrainId = strain.getId(); if (progress != null) progress.lastWanted = wantedStrainId; }
            int era = strain.getEraNumber();
            int saturation = progress == null ? 0 : progress.saturation.getOrDefault(strain.getId(), 0);
            // The wanted strain's demand comes from the table by era clamped to 1..4: era 1 gives
            // 3, era 2 gives 4, era 3 gives 6 and era 4 or later gives 8. Other strains use the
            // ordinary price plus one.
            int demand = i == 0 ? new int[]{0, 3, 4, 6, 8}[Math.max(1, Math.min(4, era))] : OrderRules.ordinaryPrice(era) + 1;
            // Saturation scales prices by 24 / (24 + saturation) with a floor of 1. For example,
            // demand 6 at saturation 12 gives 144 / 36 = 4 emeralds.
            int bud = Math.max(1, demand * 24 / (24 + saturation));
            int quantity = i == 0 ? 1 : OrderRules.ordinaryCostCount(era);
            int joint = Math.max(1, (i == 0 ? demand + 1 : era + 1) * 24 / (24 + saturation));
            offers.add(new MerchantOffer(new ItemCost(strain.getBudItem(), quantity), new ItemStack(Items.EMERALD, bud), 8, 3, 0.05F));
            // Joint payouts are capped at 12 emeralds; seed trades ask for max(2, 7 - era) seeds.
            offers.add(new MerchantOffer(new ItemCost(strain.getJointItem(), 1), new ItemStack(Items.EMERALD, Math.min(12, joint)), 6, 4, 0.05F));
            offers.add(new MerchantOffer(new ItemCost(strain.getSeedsItem(), Math.max(2, 7 - era)), new ItemStack(Items.EMERALD, Math.max(1, (era + 1) * 24 / (24 + saturation))), 4, 2, 0.05F));
        }
        // Alternates bong and pipe between restocks when a previous device is recorded; otherwise
        // it is a coin flip.
        boolean bong = progress == null || progress.lastDevice.isEmpty() ? random.nextBoolean() : !progress.lastDevice.equals("bong");
        if (progress != null) progress.lastDevice = bong ? "bong" : "pipe";
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 8), new ItemStack(bong ? BrimetroItems.BONG : BrimetroItems.OLD_PIPE), 4, 2, 0.05F));
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 6), new ItemStack(BrimetroItems.GRINDER), 4, 2, 0.05F));
        if (rank >= 1) offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 3), new ItemStack(Items.MILK_BUCKET), 4, 2, 0.05F));
        if (rank >= 2) offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 12), new ItemStack(StrainCatalog.UV_LAMP_ITEM), 4, 3, 0.05F));
        // From rank 1, the brownie offer draws only from strains both sold before and still known.
        if (rank >= 1 && progress != null && !progress.sold.isEmpty()) {
            List<StrainDefinition> relationshipStrains = strains.stream().filter(strain -> progress.sold.contains(strain.getId())).toList();
            if (!relationshipStrains.isEmpty())
                offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 4),
                        new ItemStack(relationshipStrains.get(random.nextInt(relationshipStrains.size())).getBrownieItem()), 4, 2, 0.05F));
        }
        // Recording the day here lets aiStep detect the next day change and rotate the stock.
        stockDay = VersionRuntime.day(serverLevel);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        // The orb is worth 3 to 6 experience.
        if (offer.shouldRewardExp()) serverLevel.addFreshEntity(new ExperienceOrb(serverLevel, getX(), getY() + 0.5D, getZ(), 3 + random.nextInt(4)));
        CompanionProgress progress = companion(); if (progress == null) return;
        // Totals the maximum and current uses across all offers for the progress update.
        int max = 0, used = 0; for (MerchantOffer item : getOffers()) { max += item.getMaxUses(); used += item.getUses(); }
        progress.interact(serverLevel.getServer().overworld().getGameTime());
        int oldRank = progress.rank;
        progress.traded(used - 1, used, max);
        // When the trade paid emeralds, the first strain whose bud, joint or seeds matches the
        // cost is marked as sold and gains 1 saturation, capped at 1000000.
        if (offer.getResult().is(Items.EMERALD)) for (StrainDefinition strain : StrainCatalog.getAll()) if (offer.getBaseCostA().is(strain.getBudItem()) || offer.getBaseCostA().is(strain.getJointItem()) || offer.getBaseCostA().is(strain.getSeedsItem())) { progress.sold.add(strain.getId()); progress.saturation.merge(strain.getId(), 1, (a, b) -> Math.min(1000000, a + b)); break; }
        // A rank change plays the level-up sound; a bro also takes its current position as its new
        // home.
        if (progress.rank != oldRank) { playSound(SoundEvents.PLAYER_LEVELUP, 0.7F, 1.0F); if (progress.isBro()) { progress.homeX = blockPosition().getX(); progress.homeY = blockPosition().getY(); progress.homeZ = blockPosition().getZ(); progress.homeDimension = serverLevel.dimension().identifier().toString(); setPersistenceRequired(); } }
        CompanionService.dirty(serverLevel); syncCompanion();
        // Sends the refreshed offers and level to the open screen and syncs the herbarium data.
        if (getTradingPlayer() instanceof ServerPlayer player) { player.sendMerchantOffers(player.containerMenu.containerId, getOffers(), progress.rank + 1, getVillagerXp(), true, false); HerbariumSavedData.get(serverLevel).sync(player, false, getId()); }
    }

    @Override public boolean showProgressBar() { return true; }
    /**
     * Interpolates between the level thresholds using the percent. For example, rank 1 at 50
     * percent gives 10 + 60 * 50 / 100 = 40. It reads levels[rank + 1], so it holds only for ranks
     * 0 to 3.
     */
    @Override public int getVillagerXp() { int[] levels = {0, 10, 70, 150, 250}; int rank = getCompanionRank(); return levels[rank] + (levels[rank + 1] - levels[rank]) * getCompanionPercent() / 100; }
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WANDERING_TRADER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource damageSource) { return SoundEvents.WANDERING_TRADER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.WANDERING_TRADER_DEATH; }
    @Override protected SoundEvent getTradeUpdatedSound(boolean success) { return success ? SoundEvents.WANDERING_TRADER_YES : SoundEvents.WANDERING_TRADER_NO; }
    @Override public SoundEvent getNotifyTradeSound() { return SoundEvents.WANDERING_TRADER_YES; }

    /**
     * Stores the variant both as an index and as an id; stockDay is narrowed to an int.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); ContainerHelper.saveAllItems(output, workCargo); output.putInt("CompanionSchema", 1); output.putInt("CompanionVariant", getVariant()); output.putString("CompanionVariantId", ConnoisseurVariants.ALL.get(getVariant()).id()); output.putInt("DespawnDelay", despawnDelay); output.putString("WantedStrain", wantedStrainId); output.putInt("Spoken", spoken ? 1 : 0); output.putInt("VisibleTicks", visibleTicks); output.putInt("StockDay", (int) stockDay); if (companionOwner != null) output.putString("CompanionOwner", companionOwner.toString()); if (guardDogUuid != null) output.putString("GuardDog", guardDogUuid.toString()); }

    /**
     * A saved variant id overrides the index. An unknown id or an out-of-range index falls back to
     * the UUID hash modulo 6. The closing syncCompanion refreshes the synched data from the
     * owner's progress once the owner is known.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); ContainerHelper.loadAllItems(input, workCargo); int fallbackVariant = Math.floorMod(getUUID().hashCode(), 6); int oldVariant = input.getIntOr("CompanionVariant", fallbackVariant); String variantId = input.getStringOr("CompanionVariantId", ""); if (!variantId.isEmpty()) { oldVariant = -1; for (int index = 0; index < 6; index++) if (ConnoisseurVariants.ALL.get(index).id().equals(variantId)) oldVariant = index; } if (oldVariant < 0 || oldVariant >= 6) { Brimetro.LOGGER.warn("Invalid saved Connoisseur variant {} / {}; using legacy UUID fallback", variantId, oldVariant); oldVariant = fallbackVariant; } entityData.set(VARIANT, oldVariant); despawnDelay = input.getIntOr("DespawnDelay", DEFAULT_DESPAWN_DELAY); wantedStrainId = input.getStringOr("WantedStrain", "og_kush"); spoken = input.getIntOr("Spoken", 0) != 0; visibleTicks = input.getIntOr("VisibleTicks", 0); stockDay = input.getIntOr("StockDay", -1); String ownerName = input.getStringOr("CompanionOwner", ""); String dogName = input.getStringOr("GuardDog", ""); if (!ownerName.isEmpty()) companionOwner = UUID.fromString(ownerName); if (!dogName.isEmpty()) guardDogUuid = UUID.fromString(dogName); syncCompanion(); }
}
