/* Stand-in for the host framework: the host's own receipt query service, empty here. */
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
}
