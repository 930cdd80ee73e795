/*
 * Reads receipt fields from a string split on underscores: the account comes from field 0 and the
 * receipt number from field 4. The bank version is fixed, and the date is the current day rather
 * than a value parsed from the string.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.info;

import java.time.LocalDate;

import kd.ebg.receipt.banks.cmb.ecny.constants.CmbEcnyConstants;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class CmbEcnyFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDate.now();
    }

    @Override
    public String getReceiptNo() {
        return getParsedString(4);
    }

    @Override
    public String getFileSplit() {
        return CmbEcnyConstants.RECEIPTSEPERATOR;
    }

    @Override
    public String getBankVersion() {
        return CmbEcnyConstants.VERSION_ID;
    }
}
