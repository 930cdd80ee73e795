/* Stand-in for the host framework: the base of a receipt task handler. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    @Override
    public void init(BankReceiptHandleRequest request) {
    }

    @Override
    public boolean isBreak() {
        return false;
    }

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();
}
