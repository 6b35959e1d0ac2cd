// Stand-in for net.minecraft.util.RandomSource: a seeded java.util.Random with the calls Atomix makes.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** Plain: a source with a fixed seed, so runs repeat. */
    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    /** nextInt(bound): 0 (inclusive) to bound (exclusive). */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    /** nextIntBetweenExclusive(min, max): min (inclusive) to max (exclusive). */
    public int m_216339_(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /** nextLong */
    public long m_188505_() {
        return random.nextLong();
    }

    /** nextFloat: 0 to 1 (exclusive). */
    public float m_188501_() {
        return random.nextFloat();
    }

    /** nextDouble: 0 to 1 (exclusive). */
    public double m_188500_() {
        return random.nextDouble();
    }

    /** Plain nextBoolean. */
    public boolean nextBoolean() {
        return random.nextBoolean();
    }
}
