/* Stand-in for the host framework: what one request to the bank is about. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

public class BankReceiptRequest {
    private LocalDate transDate;
    private String accNo;
    private String requestStr;
    private Map<String, Object> paramsMap;

    public static BankReceiptRequest builder() {
        return new BankReceiptRequest();
    }

    public BankReceiptRequest build() {
        return this;
    }

    public BankReceiptRequest transDate(LocalDate transDate) {
        this.transDate = transDate;
        return this;
    }

    public BankReceiptRequest accNo(String accNo) {
        this.accNo = accNo;
        return this;
    }

    public BankReceiptRequest requestStr(String requestStr) {
        this.requestStr = requestStr;
        return this;
    }

    public BankReceiptRequest paramsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
        return this;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }
}
