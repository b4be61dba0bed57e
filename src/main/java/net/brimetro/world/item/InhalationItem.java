/*
 * Base for smokable items. use() starts a 32-tick drink-style use unless the stack is cooling
 * down. finishUsingItem() runs the effects, smoke, herbarium record, companion reward and sound on
 * the server, then on both sides adds a 20-tick cooldown and consumes one use unless the player is
 * in creative. Subclasses supply the effects, radius, sound and remainder. The strain id and the
 * inhale strength tier are chosen by checking which concrete subclass this is.
 */
package net.brimetro.world.item;

import java.util.List;
import java.util.stream.Stream;

import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.consumption.HighService;
import net.brimetro.world.consumption.SensoryProfile;
import net.brimetro.world.effects.SerenityEffect;
import net.brimetro.world.entity.npc.CompanionProgress;
import net.brimetro.world.entity.npc.CompanionService;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

/**
 * Shared inhalation lifecycle: use, cooldown after finishing, smoke and
 * sound feedback, and effects applied to the user or to an area.
 */
public abstract class InhalationItem extends Item {
    protected InhalationItem(Properties properties) { super(properties); }

    /** Effects this item applies when an inhalation finishes. */
    protected abstract Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user);
    /**
     * A radius of zero or less limits the effects to the user; a positive radius selects an area.
     */
    protected abstract double effectRadius(ItemStack stack, LivingEntity user);

    /**
     * Subclasses may return null to play no sound, which finishInhalation checks for.
     */
    protected SoundEvent useSound() { return BrimetroSounds.SMOKING_FINISH; }

    /** Item left in the hand after the last use, or null for none. */
    protected Item remainderItem() { return null; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Blocks reuse during the 20-tick cooldown set after the previous finish.
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 32; }
    @Override public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.DRINK; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Effects run only on the server, while the cooldown and consumption below run on both
        // client and server.
        if (!level.isClientSide()) finishInhalation(stack, level, user);
        if (user instanceof Player player) {
            player.getCooldowns().addCooldown(stack, 20);
            // Creative players get the stack back untouched.
            return player.getAbilities().instabuild ? stack : consumeOneUse(stack);
        }
        return stack;
    }

    private void finishInhalation(ItemStack stack, Level level, LivingEntity user) {
        applyEffects(stack, level, user);
        // Smoke particles, the herbarium record and the companion reward all need the server
        // level.
        if (level instanceof ServerLevel server) {
            addSmoke(server, user);
            if (user instanceof ServerPlayer player) {
                recordStrain(stack, server, player);
                rewardCompanionPuff(server, player);
            }
        }
        SoundEvent sound = useSound();
        if (sound != null) {
            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /** A puff near an owned companion in line of sight advances its progress. */
    private static void rewardCompanionPuff(ServerLevel server, ServerPlayer player) {
        // Reads overworld game time whatever dimension the player is in, so companion progress is
        // timed on a single clock.
        long time = server.getServer().overworld().getGameTime();
        // Searches the player's bounding box grown by 8 blocks on each side.
        List<ConnoisseurEntity> nearby = server.getEntitiesOfClass(ConnoisseurEntity.class,
                player.getBoundingBox().inflate(8.0));
        for (ConnoisseurEntity npc : nearby) {
            // Skips companions owned by someone else or hidden from the player.
            if (!player.getUUID().equals(npc.getCompanionOwner())
                    || !player.hasLineOfSight(npc)) continue;
            CompanionProgress progress = npc.companion();
            // The service is marked dirty and the entity synced only when puff reports a change
            // for this time.
            if (progress != null && progress.puff(time)) {
                CompanionService.dirty(server);
                npc.syncCompanion();
            }
        }
    }

    /**
     * Applies to the user alone when the radius is zero or less, otherwise to
     * every living entity within the radius.
     */
    protected void applyEffects(ItemStack source, Level level, LivingEntity user) {
        double radius = effectRadius(source, user);
        // In the area case the user's own box lies inside the grown box, so the user is affected
        // as well.
        List<LivingEntity> targets = radius <= 0.0 ? List.of(user)
                : level.getEntitiesOfClass(LivingEntity.class, user.getBoundingBox().inflate(radius));
        // getEffects is called again for each target, so every target receives freshly built
        // instances.
        for (LivingEntity target : targets) applyInhaledProfile(source, user, target);
    }

    /**
     * Applies the item's effects, except Peace, to the target; when the target
     * is the using player, the inhalation is also reported to the high service.
     */
    private void applyInhaledProfile(ItemStack source, LivingEntity user, LivingEntity target) {
        String strainId = strainId(source);
        PersonalStrain personal = PersonalStacks.readPayload(source);
        // A personal payload's post-effects mask replaces the catalog lookup. A null strain id is
        // looked up as an empty string but passed unchanged to key().
        int mask = personal == null ? SensoryProfile.catalog(strainId == null ? "" : strainId)
                : personal.postFx();
        String profile = SensoryProfile.key(strainId, mask);
        // Sets the strength tier from the concrete subclass: water and infusion chambers give 24,
        // a packed bowl gives 18, and anything else, such as a joint, gives 11.
        int amount = this instanceof WaterChamberItem || this instanceof InfusionChamberItem
                ? 24
                : this instanceof PackedBowlItem ? 18 : 11;
        // The hold time follows from the tier: 24 gives 400, 18 gives 300, and 11 gives 120.
        int hold = amount == 24 ? 400 : amount == 18 ? 300 : 120;
        // try-with-resources closes the effect stream once it has been consumed.
        try (Stream<MobEffectInstance> effects = getEffects(source, user)) {
            List<MobEffectInstance> effective = effects
                    .filter(effect -> !effect.getEffect().equals(BrimetroEffects.PEACE))
                    .toList();
            // The high service is told only about the user's own inhalation, and only when at
            // least one non-Peace effect remains.
            if (target == user && target instanceof ServerPlayer player && !effective.isEmpty()) {
                HighService.inhale(player, profile, effective.size(), amount, hold);
            }
            effective.forEach(effect -> applyEffect(effect, source, target, user));
        }
    }

    /**
     * Peace already on the target gains one amplifier level; instant effects
     * are applied through VersionRuntime on the server; everything else is
     * added as a copy of the instance.
     */
    public static void applyEffect(MobEffectInstance instance, ItemStack source,
                                   LivingEntity target, LivingEntity cause) {
        var holder = instance.getEffect();
        MobEffectInstance existing = target.getEffect(holder);
        if (holder.equals(BrimetroEffects.PEACE) && existing != null) {
            // Raises the amplifier by one, capped at 255; an existing level 2 becomes 3. The new
            // duration and flags replace those of the existing effect.
            int amplifier = Math.min(existing.getAmplifier() + 1, 255);
            MobEffectInstance increased = new MobEffectInstance(holder,
                    instance.getDuration(), amplifier,
                    instance.isAmbient(), instance.isVisible(), instance.showIcon());
            target.addEffect(increased);
            SerenityEffect.onStackIncreased(target, amplifier);
            return;
        }
        // The instant path runs only when the target is on a server level; otherwise the effect is
        // added like any other.
        if (VersionRuntime.isInstant(holder.value())
                && target.level() instanceof ServerLevel serverLevel) {
            VersionRuntime.applyInstant(holder.value(), serverLevel, cause, target,
                    instance.getAmplifier());
        } else {
            // Adds a copy so several targets never share one instance.
            target.addEffect(new MobEffectInstance(instance));
        }
    }

    private void addSmoke(ServerLevel level, LivingEntity user) {
        // Places the smoke 0.6 blocks in front of the eyes along the look direction.
        var look = user.getLookAngle().scale(0.6);
        // Sends five particles with a small vertical spread and low speed.
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                user.getX() + look.x, user.getEyeY() + look.y, user.getZ() + look.z,
                5, 0.0, 0.2, 0.0, 0.02);
    }

    /**
     * Uses one durability point, or one item when the stack would break;
     * an emptied stack becomes the remainder item, if any.
     */
    protected ItemStack consumeOneUse(ItemStack stack) {
        int nextDamage = stack.getDamageValue() + 1;
        // With a maximum damage of 10, damage 8 becomes 9, but at damage 9 the next value is not
        // below 10, so one item is used up instead. Non-damageable stacks always shrink.
        if (stack.isDamageableItem() && nextDamage < stack.getMaxDamage()) {
            stack.setDamageValue(nextDamage);
            return stack;
        }
        stack.shrink(1);
        if (!stack.isEmpty()) return stack;
        Item remainder = remainderItem();
        // An emptied stack is replaced by the remainder's default instance, or by EMPTY when there
        // is none.
        return remainder == null ? ItemStack.EMPTY : remainder.getDefaultInstance();
    }

    private void recordStrain(ItemStack stack, ServerLevel level, ServerPlayer player) {
        String strainId = strainId(stack);
        // Items with no resolvable strain record nothing in the herbarium.
        if (strainId != null) HerbariumSavedData.get(level).unlockSmoked(player, strainId);
    }

    private String strainId(ItemStack stack) {
        PersonalStrain personal = PersonalStacks.readPayload(stack);
        // A personal payload's id takes priority over the subclass-specific lookup below.
        if (personal != null) return personal.id();
        String strainId = null;
        if (this instanceof StrainJointItem jointItem) strainId = jointItem.getStrain().getId();
        else if (this instanceof WaterChamberItem) strainId = WaterChamberItem.getLoadedStrainId(stack);
        else if (this instanceof PackedBowlItem) strainId = PackedBowlItem.getLoadedStrainId(stack);
        return strainId;
    }
}
