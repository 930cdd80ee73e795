/* Stand-in for the host framework: a single request to the bank. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBankReceipt extends IBankService {
}
