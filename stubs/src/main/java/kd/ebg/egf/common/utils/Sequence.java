/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.egf.common.utils;

import java.util.concurrent.ThreadLocalRandom;

public class Sequence {

    /** A random number of 16 digits. */
    public static String gen16NumSequence() {
        return String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000_000_000_000L, 10_000_000_000_000_000L));
    }
}
