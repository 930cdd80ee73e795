/*
 * Stand-in for the host framework: key records, read from the key file that the bank login's
 * settings name for the config id; none named, or none readable, gives null.
 */
package kd.ebg.receipt.common.model.repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.model.CertInfo;

public class CertRepository {
    public CertInfo findPlateFormCertByBankVersionIDAndBankConfigID(String bankVersionID, String bankConfigID) {
        return readKeyFile(bankConfigID, null);
    }

    protected CertInfo readKeyFile(String bankConfigID, String customID) {
        String file = RequestContextUtils.getBankParameterValue(bankConfigID);
        try {
            return file == null ? null : new CertInfo(Files.readAllBytes(Path.of(file)), customID, bankConfigID);
        } catch (IOException e) {
            return null;
        }
    }
}
