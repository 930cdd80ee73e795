/* Stand-in for the host framework: unique sequence numbers for message ids and file names. */
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    public static String genSequence() {
        return String.valueOf(NEXT.incrementAndGet());
    }

    public static String gen8Sequence() {
        return String.format("%08d", NEXT.incrementAndGet() % 100000000L);
    }
}
