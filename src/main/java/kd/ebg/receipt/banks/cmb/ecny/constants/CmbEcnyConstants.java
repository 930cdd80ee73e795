/*
 * Holds shared string constants for the CMB_ECNY receipt module: an underscore separator, the
 * version id, and the PDF and OFD format codes with their enum bridges.
 */
package kd.ebg.receipt.banks.cmb.ecny.constants;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface CmbEcnyConstants {

    String RECEIPTSEPERATOR = "_";

    String VERSION_ID = "CMB_ECNY";

    String PDF = "PDF";
    String OFD = "OFD";

    MultiLangEnumBridge PDF_NAME = new MultiLangEnumBridge(PDF, null, null);
    MultiLangEnumBridge OFD_NAME = new MultiLangEnumBridge(OFD, null, null);
}
