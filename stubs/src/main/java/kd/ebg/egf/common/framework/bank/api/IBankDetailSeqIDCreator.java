/* Stand-in for the host framework: the marker type the host registers services by. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
