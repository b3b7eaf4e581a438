/*
 * Wrapper around one shared Random for bounded ints and longs.
 */
package oms.mmc.util;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public static long nextLongInRange(long min, long max) {
        // Yields values from min to max-1. For example, with min 10 and max 20 the remainder lies
        // in -9..9, its absolute value in 0..9, and the result in 10..19.
        return Math.abs(random.nextLong() % (max - min)) + min;
    }
}
