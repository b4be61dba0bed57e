/*
 * Runs a timed "hold to use" action that, once finished, gives effects to every living entity
 * around the user, then puts the item on a short cooldown and uses up one charge. `use` starts the
 * hold unless a cooldown is active, and the game calls `finishUsingItem` after `getUseDuration`
 * ticks. On the server that call applies effects, spawns smoke, records any smoked strain in the
 * herbarium and plays the sound. Subclasses supply the effects and radius, and may change the
 * sound and the item left in hand once the stack is used up.
 */
package net.brimetro.world.item;

import java.util.List;
import java.util.stream.Stream;

import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.effects.PeaceEffect;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared "hold to smoke" behaviour for joints and bongs: a fixed-duration
 * item use that applies effects to everyone in range on finish. Subclasses
 * decide which effects, how far they reach (radius) and the finish sound.
 */
public abstract class SmokingItem extends Item {
    protected SmokingItem(Properties properties) {
        super(properties);
    }

    /** The effects this item delivers, fully configured. */
    protected abstract Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user);

    /** Spread radius around the user in blocks (0 = just the user). */
    protected abstract double effectRadius(ItemStack stack, LivingEntity user);

    /** Sound played when use finishes; null for none. */
    protected SoundEvent useSound() {
        return BrimetroSounds.SMOKING_FINISH;
    }

    /** Item returned when consumed; null for "empty hand". */
    protected Item remainderItem() {
        return null;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Returning PASS while cooling down keeps the hold from starting, so the 20-tick cooldown
        // set in `finishUsingItem` is what limits how often the item can be used.
        if (player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // 32 ticks, which is 1.6 seconds at 20 ticks per second, before `finishUsingItem` fires.
        return 32;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Effects, particles, the herbarium unlock and the sound run only on the server, while the
        // cooldown and consumption below run on both sides so the client's copy of the stack stays
        // in step.
        if (!level.isClientSide()) {
            applyEffects(stack, level, user);
            if (level instanceof ServerLevel serverLevel) {
                addSmoke(serverLevel, user);
                if (user instanceof ServerPlayer serverPlayer) {
                    checkHerbariumSmoking(stack, serverLevel, serverPlayer);
                }
            }
            SoundEvent sound = useSound();
            if (sound != null) {
                // A null player argument sends the sound to every nearby listener, the user
                // included.
                level.playSound(null, user.getX(), user.getY(), user.getZ(),
                        sound, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
        if (user instanceof Player player) {
            player.getCooldowns().addCooldown(stack, 20);
            // In creative mode the stack is returned untouched, so the item is never used up.
            if (!player.getAbilities().instabuild) {
                return consumeOneUse(stack);
            }
        }
        return stack;
    }

    protected void applyEffects(ItemStack source, Level level, LivingEntity user) {
        double radius = effectRadius(source, user);
        // With a radius of zero or less only the user is hit. Otherwise every living entity
        // touching the user's box, grown by the radius on each side, is hit, and that includes the
        // user.
        List<LivingEntity> targets = radius <= 0.0
                ? List.of(user)
                : level.getEntitiesOfClass(LivingEntity.class, user.getBoundingBox().inflate(radius));
        for (LivingEntity target : targets) {
            // `getEffects` is called again for each target because a stream can only be consumed
            // once.
            getEffects(source, user).forEach(effect -> applyEffect(effect, source, target, user));
        }
    }

    /**
     * Applies one effect along the shared smoking rules: a hit on an
     * existing Peace effect raises its level by one, and instant effects
     * resolve instantly.
     */
    public static void applyEffect(MobEffectInstance instance, ItemStack source,
                                   LivingEntity target, LivingEntity cause) {
        Holder<MobEffect> holder = instance.getEffect();
        MobEffectInstance existing = target.getEffect(holder);
        if (holder.equals(BrimetroEffects.PEACE) && existing != null) {
            // Each hit adds one level, capped at 255. For example, an existing amplifier of 2
            // becomes 3. The duration comes from the incoming instance, not from the time left on
            // the existing effect.
            int amplifier = Math.min(existing.getAmplifier() + 1, 255);
            MobEffectInstance increased = new MobEffectInstance(holder, instance.getDuration(),
                    amplifier, instance.isAmbient(), instance.isVisible(), instance.showIcon());
            target.addEffect(increased);
            PeaceEffect.onStackIncreased(target, amplifier);
        } else if (VersionRuntime.isInstant(holder.value())
                && target.level() instanceof ServerLevel serverLevel) {
            // Instant effects resolve here only when the target is in a server level; otherwise
            // they fall through to a plain `addEffect`.
            VersionRuntime.applyInstant(holder.value(), serverLevel, cause, target,
                    instance.getAmplifier());
        } else {
            // A copy is added, so the target never holds the very instance that was passed in.
            target.addEffect(new MobEffectInstance(instance));
        }
    }

    private void addSmoke(ServerLevel level, LivingEntity user) {
        // The puff appears 0.6 blocks in front of the eyes along the look direction: 5 particles,
        // spread only vertically by 0.2, at speed 0.02.
        Vec3 look = user.getLookAngle().scale(0.6);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                user.getX() + look.x, user.getEyeY() + look.y, user.getZ() + look.z,
                5, 0.0, 0.2, 0.0, 0.02);
    }

    protected ItemStack consumeOneUse(ItemStack stack) {
        // Damageable stacks count uses as damage. With a max damage of 4, damage goes 0→1→2→3, and
        // the fourth use shrinks the stack, so the item gives 4 uses.
        if (stack.isDamageableItem()) {
            int nextDamage = stack.getDamageValue() + 1;
            if (nextDamage >= stack.getMaxDamage()) {
                stack.shrink(1);
            } else {
                stack.setDamageValue(nextDamage);
            }
        } else {
            stack.shrink(1);
        }
        // The remainder is handed back only once the stack is empty, for example after the last
        // use of a single item.
        if (stack.isEmpty()) {
            Item remainder = remainderItem();
            return remainder == null ? ItemStack.EMPTY : remainder.getDefaultInstance();
        }
        return stack;
    }

    /**
     * The strain a consumer actually smokes marks it as discovered in the
     * player's herbarium.
     */
    private void checkHerbariumSmoking(ItemStack stack, ServerLevel level, ServerPlayer player) {
        // `strainId` stays null for any other subclass, and then no unlock is recorded.
        String strainId = null;
        if ((Object) this instanceof StrainJointItem jointItem) {
            strainId = jointItem.getStrain().getId();
        } else if (this instanceof BongItem) {
            // Bongs and pipes read the strain loaded into the stack; a joint takes it from its
            // item.
            strainId = BongItem.getLoadedStrainId(stack);
        } else if (this instanceof FilledPipeItem) {
            strainId = FilledPipeItem.getLoadedStrainId(stack);
        }
        if (strainId != null) {
            HerbariumSavedData.get(level).unlockSmoked(player, strainId);
        }
    }
}
