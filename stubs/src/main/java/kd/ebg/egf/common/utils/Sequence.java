/* Stand-in for the host framework: the same sequence under the utils name. */
package kd.ebg.egf.common.utils;

public class Sequence {
    public static String genSequence() {
        return kd.ebg.egf.common.framework.frame.Sequence.genSequence();
    }
}
