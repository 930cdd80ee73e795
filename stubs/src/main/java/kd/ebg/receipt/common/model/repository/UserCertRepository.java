/* Stand-in for the host framework: a bank login's own key records (parameters in the callers' order). */
package kd.ebg.receipt.common.model.repository;

import kd.ebg.receipt.common.model.CertInfo;

public class UserCertRepository extends CertRepository {
    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID, String customID) {
        return readKeyFile(bankConfigID, customID);
    }
}
