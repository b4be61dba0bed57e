/*
 * Turns data-loaded tuning into an order's reward: the era of each of the two strains gives a
 * value from the price ladder, and a pair that is not repeated earns a bonus before the cap
 * applies.
 */
package net.brimetro.world.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Order tuning loaded from data, plus the ordinary price ladder by era. */
public record OrderRules(int quantity, long intervalTicks,
                         int diversityBonus, int maxReward) {
    public static final Codec<OrderRules> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, 16).fieldOf("quantity").forGetter(OrderRules::quantity),
            Codec.LONG.validate(value -> value > 0L && value <= Long.MAX_VALUE / 2
                            ? DataResult.success(value)
                            : DataResult.error(() -> "interval_ticks must be positive and bounded"))
                    .fieldOf("interval_ticks").forGetter(OrderRules::intervalTicks),
            Codec.intRange(0, 16).fieldOf("diversity_bonus")
                    .forGetter(OrderRules::diversityBonus),
            Codec.intRange(1, 64).fieldOf("max_reward")
                    .forGetter(OrderRules::maxReward)
    ).apply(instance, OrderRules::new));

    public int reward(int firstEra, int secondEra, boolean repeated) {
        int base = ordinaryValue(firstEra, quantity) + ordinaryValue(secondEra, quantity);
        // Example: quantity 4 with eras 1 and 3 gives 4*1/2 + 4*2/1 = 10, and a bonus of 2 makes
        // 12 before the cap at maxReward.
        return Math.min(maxReward, base + (repeated ? 0 : diversityBonus));
    }

    /** Reference price for a strain of the given era. */
    public static int ordinaryPrice(int era) {
        return era <= 2 ? 1 : era == 3 ? 2 : 3;
    }

    /**
     * Era 1 takes two units for its price, and every other era takes one.
     */
    public static int ordinaryCostCount(int era) {
        return era == 1 ? 2 : 1;
    }

    private static int ordinaryValue(int era, int quantity) {
        // Integer division rounds down, so an era 1 strain at quantity 1 is worth 0.
        return quantity * ordinaryPrice(era) / ordinaryCostCount(era);
    }
}
