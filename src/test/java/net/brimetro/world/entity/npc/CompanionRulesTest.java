/*
 * Pure unit tests of CompanionProgress rank and progress arithmetic and of OrderRules reward math;
 * no host or world is needed.
 */
package net.brimetro.world.entity.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.world.economy.OrderRules;
import org.junit.jupiter.api.Test;

class CompanionRulesTest {
    @Test
    void progressRaisesTheRankHoldsABroFullAndDemotesHimWhenSpent() {
        CompanionProgress progress = new CompanionProgress();
        // Gaining 10,500 from a fresh state ends at rank 2 with 500 carried over as progress.
        progress.gain(10_500);
        assertEquals(2, progress.rank);
        assertEquals(500, progress.progress);
        // Once the top rank is reached, progress is held at 9,999 instead of rolling over into a
        // further rank.
        progress.gain(9_500);
        assertTrue(progress.isBro());
        assertEquals(9_999, progress.progress);
        // Six spends take the bro back down to rank 2 with 8,500 progress.
        for (int shift = 0; shift < 6; shift++) progress.spend();
        assertEquals(2, progress.rank);
        assertEquals(8_500, progress.progress);
        // traded rejects this combination of arguments with an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> progress.traded(3, 2, 8));
    }

    @Test
    void aBroPuffsThreeTimesADayAndLapsesWhenLeftAlone() {
        CompanionProgress progress = new CompanionProgress();
        progress.rank = 3;
        progress.progress = 100;
        // A bro may puff three times in quick succession, and the fourth call returns false.
        assertTrue(progress.puff(1_000) && progress.puff(1_001) && progress.puff(1_002));
        assertFalse(progress.puff(1_003));
        // idle is called every 200 ticks until past the last puff plus 24,000 plus 14,400 ticks;
        // left alone that long, the rank lapses to 2.
        for (long now = 1_200; now < 1_002 + 24_000 + 1_200 * 12; now += 200) progress.idle(now);
        assertEquals(2, progress.rank);
    }

    @Test
    void orderRewardsAddTheDiversityBonusOnlyForFreshStrainsUpToTheCap() {
        // reward(1, 3, false) is written as 2 + 8 + 2; with the flag true the last 2 is dropped,
        // which gives 10.
        OrderRules rules = new OrderRules(4, 24_000, 2, 16);
        assertEquals(2 + 8 + 2, rules.reward(1, 3, false));
        assertEquals(10, rules.reward(1, 3, true));
        // Four and four would give more than 16, so the reward is clamped to 16, the last
        // constructor argument.
        assertEquals(16, rules.reward(4, 4, false));
    }
}
