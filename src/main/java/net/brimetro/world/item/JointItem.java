/*
 * Joint that gives one random strain effect at joint strength plus Peace for 400 ticks (20 s), or
 * Peace alone when the catalog yields no random effect. It uses a 3.0 radius; all other behaviour
 * comes from SmokingItem.
 */
package net.brimetro.world.item;

import java.util.stream.Stream;

import net.brimetro.index.BrimetroEffects;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class JointItem extends SmokingItem {

    public JointItem(Properties properties) {
        super(properties);
    }

    // --- Effects ---

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack joint, LivingEntity user) {
        StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(user.level().getRandom());
        if (randomEntry != null) {
            return Stream.of(randomEntry.toJointInstance(), new MobEffectInstance(BrimetroEffects.PEACE, 400, 0));
        }
        return Stream.of(new MobEffectInstance(BrimetroEffects.PEACE, 400, 0));
    }

    @Override
    protected double effectRadius(ItemStack joint, LivingEntity user) {
        // Same radius as BongItem.
        return 3.0;
    }
}
