package net.brimetro.world.item;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.brimetro.index.BrimetroSounds;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

/**
 * A bong loaded with a potion: it delivers the potion's effects to everyone
 * nearby, each at a reduced duration.
 */
public final class PotionBongItem extends SmokingItem {
    public PotionBongItem(Properties properties) {
        super(properties);
    }

    /** 1/32 of the drinkable duration, per bong hit. */
    private static final int DURATION_FACTOR = 32;

    /** Shrinks the duration, keeping at least one tick. */
    private static MobEffectInstance scale(MobEffectInstance effect) {
        // Integer division, so 3600 ticks become 112. Anything under 32 ticks would round to 0,
        // and the max keeps it at one tick.
        return new MobEffectInstance(effect.getEffect(),
                Math.max(1, effect.getDuration() / DURATION_FACTOR), effect.getAmplifier(),
                effect.isAmbient(), effect.isVisible(), effect.showIcon());
    }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // A stack with no potion contents delivers nothing rather than failing.
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) {
            return Stream.empty();
        }
        // getAllEffects is only an Iterable, so it is wrapped in a sequential stream. Each call
        // builds freshly scaled instances.
        return StreamSupport.stream(contents.getAllEffects().spliterator(), false)
                .map(PotionBongItem::scale);
    }

    @Override
    protected double effectRadius(ItemStack stack, LivingEntity user) {
        return 3.0;
    }

    @Override
    protected SoundEvent useSound() {
        return BrimetroSounds.BONG;
    }
}
