/* Stand-in for the host framework: the result of one request to the bank. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private final int code;
    private final Object data;

    private BankReceiptResponseEB(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(0, data);
    }

    public static BankReceiptResponseEB success() {
        return success(null);
    }

    public static BankReceiptResponseEB fail() {
        return new BankReceiptResponseEB(1, null);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
