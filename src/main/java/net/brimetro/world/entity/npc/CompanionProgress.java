/*
 * Holds one companion's persistent numbers (rank, a progress bar kept below 10,000, timers and
 * trade records) along with the rules that change them. The codec stores the object as a JSON
 * string through Gson. Decoding marks ledgers that lack a schema field as schema 1, migrates them
 * and then validates them, and any failure becomes a DataResult error. Rank 3 is the top bro rank:
 * its bar is capped at 9999, and spend or decay can drop it back to rank 2.
 */
package net.brimetro.world.entity.npc;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Per-companion ledger; schema 1 ledgers are migrated to schema 2. */
public final class CompanionProgress {
    private static final Gson GSON = new Gson();
    public static final Codec<CompanionProgress> CODEC = Codec.STRING.comapFlatMap(json -> {
        try {
            CompanionProgress value = GSON.fromJson(JsonParser.parseString(json), CompanionProgress.class);
            // Gson runs the field initializers, so a ledger without a schema key would otherwise
            // read as 2; setting 1 here lets migrate upgrade it.
            if (!JsonParser.parseString(json).getAsJsonObject().has("schema")) value.schema = 1;
            value.migrate();
            value.validate();
            return DataResult.success(value);
        } catch (RuntimeException error) {
            return DataResult.error(() -> "Invalid BRIMETRO companion ledger: " + error.getMessage());
        }
    }, GSON::toJson);
    public int schema = 2, rank = 1, progress, ignoredVisits, excursions, reward, expected;
    public long returnAt, nextVisit, marketDay = -1L;
    public String active = "", lastWanted = "", lastDevice = "";
    public String homeDimension = "";
    public int homeX, homeY, homeZ;
    public boolean returning;
    public final Set<String> sold = new HashSet<>();
    public final Map<String, Integer> saturation = new HashMap<>();
    /** Scheduled NPC state. */
    public long workUntil;
    public long restUntil;
    public long lastInteraction;
    /** Deadline after which a bro's progress starts to decay. */
    public long decayAt;
    public long puffWindow;
    public long fedAt;
    public long lastSeen;
    public int puffs;
    public boolean workAnchored;
    public int workX, workY, workZ;
    public String workActivity = "searching";

    /** Upgrades a schema 1 ledger to schema 2. */
    public void migrate() {
        if (schema == 1) {
            if (rank == 0) rank = 1;
            if (isBro()) progress = 9999;   // a bro keeps a full bar
            schema = 2;
        }
    }

    public void gain(int amount) {
        if (isBro()) progress = Math.min(9999, progress + amount);   // at the top rank the bar fills and holds
        else {
            progress += amount;
            // Below the top rank, the overflow carries into the next rank; e.g. rank 1 at 9,500
            // gaining 800 becomes rank 2 at 300, while reaching rank 3 pins the bar at 9999.
            if (progress >= 10_000) { rank++; progress = isBro() ? 9999 : progress - 10_000; }
        }
    }

    public void spend() {
        if (isBro()) {
            progress -= 1700;
            // Each spend costs a bro 1,700; e.g. from 1,500 the bar reaches -200 and the companion
            // drops to rank 2 at 8,500.
            if (progress <= 0) { rank = 2; progress = 8500; }   // demotion lands just below the threshold
        }
    }

    /**
     * Touch. Any touch arms the 24,000-tick decay clock; {@code decayAt == 0} means "never touched".
     */
    public void interact(long now) {
        lastInteraction = now;
        lastSeen = now;
        decayAt = now + 24_000L;
    }

    /**
     * Time unseen beyond 200 ticks postpones the decay deadline; a bro past the deadline loses
     * 50 progress per started 1,200 ticks.
     */
    public void idle(long now) {
        // Gaps of more than 200 ticks between calls push the deadline back by the excess; e.g.
        // lastSeen 1,000 and now 5,000 move decayAt forward by 3,800.
        if (lastSeen > 0 && now - lastSeen > 200) decayAt += now - lastSeen - 200;
        lastSeen = now;
        if (decayAt == 0) { interact(now); return; }
        if (isBro() && now >= decayAt) {
            // Counts the started 1,200-tick periods past the deadline; e.g. 2,500 ticks late gives
            // 3 periods and a loss of 150, and the next check falls 1,200 ticks later.
            long due = 1 + (now - decayAt) / 1200;
            progress -= (int) Math.min(10_000, due * 50);
            decayAt = now + 1200L;
            if (progress <= 0) { rank = 2; progress = 8500; }   // a lapsed bro lands just below the line
        }
    }

    /**
     * A bro may puff up to three times per 24,000-tick window, gaining 150 progress each time.
     */
    public boolean puff(long now) {
        if (!isBro()) return false;
        // A new window opens at the first puff after the previous one ended, and the count resets
        // then.
        if (now >= puffWindow) { puffs = 0; puffWindow = now + 24_000L; }
        if (puffs >= 3) return false;
        puffs++;
        gain(150);
        interact(now);
        return true;
    }

    public boolean isBro() { return rank == 3; }

    /** Progress from the share of the stock sold; the whole stock is worth 6,000. */
    public void traded(int beforeUses, int afterUses, int totalUses) {
        if (totalUses <= 0 || beforeUses < 0 || afterUses > totalUses || afterUses <= beforeUses) throw new IllegalArgumentException("Invalid companion stock accounting");
        // Subtracting floored shares, rather than flooring the difference, makes the pieces add up
        // to exactly 6,000 over the whole stock; e.g. 12 uses going from 3 to 5 gives 2,500 −
        // 1,500 = 1,000.
        int earned = afterUses * 6_000 / totalUses - beforeUses * 6_000 / totalUses;
        gain(earned);
    }

    /**
     * Each ignored visit costs 1,500 progress, floored at 0, without changing rank; the visit
     * count stops at one million.
     */
    public void ignored() { ignoredVisits = Math.min(1_000_000, ignoredVisits + 1); progress = Math.max(0, progress - 1500); }

    /** Scales the base reward by a roll-dependent factor whose center and spread grow with excursion experience. */
    public int tripReward(int base, double roll) {
        if (base <= 0 || base > 4096 || roll < 0 || roll > 1) throw new IllegalArgumentException("Invalid excursion input");
        double experience = Math.min(1.0, excursions / 12.0);
        // Experience reaches 1 at 12 excursions; e.g. at 6 the factor runs from 0.775 at roll 0 to
        // 1.225 at roll 1, so base 100 with roll 0.5 yields 100.
        double center = 0.5 + experience, spread = 0.15 + 0.15 * experience;
        return Math.max(1, (int) Math.round(base * (center - spread + 2 * spread * roll)));
    }

    public void validate() {
        if (schema != 2 || rank < 1 || rank > 3 || progress < 0 || progress >= 10_000 || ignoredVisits < 0
                || excursions < 0 || excursions > 1_000_000 || reward < 0 || reward > 8192
                || expected < 0 || expected > 4096 || returnAt < 0 || nextVisit < 0 || marketDay < -1
                || active == null || homeDimension == null
                || lastWanted == null || lastDevice == null || sold == null || saturation == null
                || sold.size() > 512 || saturation.size() > 512) throw new IllegalArgumentException("Companion values outside schema 2 bounds");
        // Only rank 2 and above may carry a pending return time.
        if (returnAt > 0 && rank < 2) throw new IllegalArgumentException("Invalid travelling companion rank");
        if (workActivity == null || workActivity.length() > 32) throw new IllegalArgumentException("Invalid companion work activity");
        // A non-empty active value must parse as a UUID, otherwise fromString throws and
        // validation fails.
        if (!active.isEmpty()) UUID.fromString(active);
        // restUntil may not fall before workUntil, and at most three puffs may be recorded.
        if (lastSeen < 0 || workUntil < 0 || restUntil < workUntil || decayAt < 0 || lastInteraction < 0
                || puffWindow < 0 || puffs < 0 || puffs > 3
                || fedAt < 0) throw new IllegalArgumentException("Invalid companion timers");
        for (Integer value : saturation.values()) if (value == null || value < 0 || value > 1_000_000) throw new IllegalArgumentException("Invalid companion saturation");
    }
}
