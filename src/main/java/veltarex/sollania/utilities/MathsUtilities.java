package veltarex.sollania.utilities;

import java.util.Random;

public class MathsUtilities {

    /**
     * Both bounds are inclusive. If upperBound is below lowerBound, nextInt gets a bound of 0 or
     * less and throws.
     */
    public static int random(int lowerBound, int upperBound) {
        Random r = new Random();
        return lowerBound + r.nextInt((upperBound - lowerBound) + 1);
    }

    public static boolean randomChance(int percentLikely) {
        if (percentLikely > 100 || percentLikely < 0)
            throw new Error("Range must be between 0 and 100");
        // The draw has 100 outcomes (0 to 99), so p succeeds in p of 100 cases: 0 never succeeds,
        // and 100 always succeeds.
        return (percentLikely > random(0, 99));
    }
}
