/*
 * Describes a plant's visual shape as a family plus five traits, each from 0 to 100. Family 0
 * marks a legacy profile, families 1 to 8 are former shapes, and families 9 to 24 are the sixteen
 * cells of a four-by-four matrix that MorphologyCatalog fills in. form() turns a family into the
 * block state form number. inherit places a crossbred plant on the matrix, and the codecs carry
 * the record in saves.
 */
package net.brimetro.world.strain;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.List;
import java.util.stream.Stream;

public record Morphology(int family, int stature, int spread, int branching, int terminal, int asymmetry) {
    public static final int FIRST_CELL = 9;
    public static final int LAST_CELL = 24;
    public static final int FIRST_FORM = 18;
    public static final int LAST_FORM = 33;
    /**
     * Encoded by leaving the field out, so saves written without a morphology field decode back to
     * this value.
     */
    public static final Morphology LEGACY = new Morphology(0, 50, 50, 50, 50, 50);
    /**
     * The record is stored as a plain list of six integers in record order; a list of any other
     * length throws from the mapping function instead of giving a failed result.
     */
    public static final Codec<Morphology> CODEC = Codec.INT.listOf().xmap(
            values -> {
                if (values.size() != 6) throw new IllegalArgumentException("Morphology requires six integers");
                return new Morphology(values.get(0), values.get(1), values.get(2),
                        values.get(3), values.get(4), values.get(5));
            },
            m -> List.of(m.family, m.stature, m.spread, m.branching, m.terminal, m.asymmetry));
    /**
     * A missing "morphology" key decodes to LEGACY, and LEGACY is written as no key, so the two
     * round-trip.
     */
    public static final MapCodec<Morphology> SAVED_FIELD = new MapCodec<>() {
        @Override
        public <T> DataResult<Morphology> decode(DynamicOps<T> ops, MapLike<T> input) {
            final var value = input.get("morphology");
            return value == null ? DataResult.success(LEGACY) : CODEC.parse(ops, value);
        }

        @Override
        public <T> RecordBuilder<T> encode(Morphology value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            return value.equals(LEGACY) ? prefix : prefix.add("morphology", CODEC.encodeStart(ops, value));
        }

        @Override
        public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Stream.of(ops.createString("morphology"));
        }
    };

    public Morphology {
        if (family < 0 || family > LAST_CELL
                || stature < 0 || stature > 100 || spread < 0 || spread > 100
                || branching < 0 || branching > 100 || terminal < 0 || terminal > 100
                || asymmetry < 0 || asymmetry > 100) throw new IllegalArgumentException("Invalid visual morphology");
        // Matrix cells also need stature and spread of at most 90, and the other three traits must
        // be zero.
        if (family >= FIRST_CELL
                && (stature > 90 || spread > 90 || branching != 0 || terminal != 0 || asymmetry != 0)) {
            throw new IllegalArgumentException("Invalid matrix coordinates");
        }
    }

    public int form() {
        // Cells 9 to 24 give forms 18 to 33; family 0 and family 1 both give form 10.
        return family == 0 ? 10 : 9 + family;
    }

    public boolean onMatrix() {
        return family >= FIRST_CELL;
    }

    public String cell() {
        final int index = MorphologyCatalog.upgrade(this).family - FIRST_CELL;
        // The letter comes from index / 4 and the digit from index % 4 + 1. For example, family 14
        // gives index 5, which is "B2". Legacy profiles are first upgraded to their matrix cell.
        return Character.toString('A' + index / 4) + (index % 4 + 1);
    }

    /**
     * Averages the parents' stature and spread, then snaps to the nearest
     * matrix cell; ties are broken by a hash of the identity.
     */
    public static Morphology inherit(List<Morphology> parents, String identity) {
        if (parents.size() < 2) throw new IllegalArgumentException("Morphology needs at least two parents");
        int x = 0, y = 0;
        for (final var old : parents) {
            final var parent = MorphologyCatalog.upgrade(old);
            x += parent.stature;
            y += parent.spread;
        }
        // The mean is rounded as a float, so statures 30 and 60 give 45.
        x = Math.round((float) x / parents.size());
        y = Math.round((float) y / parents.size());
        int best = FIRST_CELL, distance = Integer.MAX_VALUE, tie = Integer.MAX_VALUE;
        for (int cell = FIRST_CELL; cell <= LAST_CELL; cell++) {
            final var target = MorphologyCatalog.family(cell);
            final int dx = x - target.stature;
            final int dy = y - target.spread;
            // This is the squared distance to each cell's stature and spread. With x 45 and y 0,
            // the cells at stature 30 and 60 both score 225, so the lower order value decides
            // between them.
            final int score = dx * dx + dy * dy;
            final int order = Integer.rotateLeft(identity.hashCode() ^ cell * -1640531527, 13);
            if (score < distance || score == distance && order < tie) {
                best = cell; distance = score; tie = order;
            }
        }
        // Keeps the averaged stature and spread rather than the chosen cell's values, with the
        // other traits zero. Averages of matrix values never exceed 90, so the constructor accepts
        // them.
        return new Morphology(best, x, y, 0, 0, 0);
    }
}
