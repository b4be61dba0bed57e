/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return random.nextInt(bound); }
            public int nextInt() { return random.nextInt(); }
            public long nextLong() { return random.nextLong(); }
            public double nextDouble() { return random.nextDouble(); }
            public float nextFloat() { return random.nextFloat(); }
            public boolean nextBoolean() { return random.nextBoolean(); }
        };
    }

    int nextInt(int bound);
    int nextInt();
    long nextLong();
    double nextDouble();
    float nextFloat();
    boolean nextBoolean();
}
