/*
 * Checks what the CMB_ECNY bank version reports to the host: its ids, URI path, timeout and
 * charset, and its login fields with their order, defaults and show-conditions. It also checks the
 * service classes it registers and its display flags. A second test checks that the property
 * configuration lists its two keys in order and reads the cloud mode and the per-account client
 * number live from the login settings.
 */
package kd.ebg.receipt.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.fetch.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

import org.junit.jupiter.api.Test;

import stub.ReceiptExample;

class CmbEcnyMetaDataImplTest {

    @Test
    void describesTheVersionWithItsFieldsAndServices() {
        CmbEcnyMetaDataImpl metaData = new CmbEcnyMetaDataImpl();
        // Both init calls run before any getter, since the getters read what they fill in.
        metaData.metaDataInit();
        metaData.baseConfigInit();
        assertEquals("CMB_ECNY", metaData.getBankVersionID());
        assertEquals("CMB", metaData.getBankShortName());
        assertEquals("/cdcserver/api/v2", metaData.getUri());
        assertEquals(3, metaData.getTimeOut());
        assertEquals("UTF-8", metaData.getCharSet());

        assertEquals(List.of("lgnnam"), metaData.getBankLoginExtraConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        List<BankLoginConfig> receiptFields = metaData.getBankLoginReceiptBaseConfig();
        // The order is checked exactly, because the lines below pick fields by index 0, 1 and 2.
        assertEquals(List.of("is_unique", "file_format", "isCheckOFDSign"), receiptFields.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertEquals("false", receiptFields.get(0).getDefaultValue());
        assertEquals(List.of("PDF", "OFD"), receiptFields.get(1).getSourceValues());
        assertEquals("PDF", receiptFields.get(1).getDefaultValue());
        // With no show-condition, file_format is always shown. isCheckOFDSign is shown only when
        // FILE_FORMAT is OFD, and it defaults to true.
        assertNull(receiptFields.get(1).getShowByFieldAndVal());
        ShowByFieldAndVal ofdOnly = receiptFields.get(2).getShowByFieldAndVal();
        assertEquals(CmbEcnyMetaDataImpl.FILE_FORMAT, ofdOnly.getField());
        assertEquals("OFD", ofdOnly.getVal());
        assertEquals("true", receiptFields.get(2).getDefaultValue());

        // The exact list and its order are asserted: the query, fetch and download
        // implementations.
        assertEquals(List.of(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), metaData.getBizImplClasses());
        assertTrue(metaData.getBatchSeqIDClasses().isEmpty() && metaData.getDetailSeqIDClasses().isEmpty());
        // The property config is a BankBusinessConfig tied to the same version id.
        assertEquals(metaData.getBankVersionID(), ((BankBusinessConfig) metaData.getPropertyConfig()).getBankVersionID());
        assertFalse(metaData.showAchieveWay());
        assertFalse(metaData.showInJdy());
    }

    @Test
    void propertyConfigurationListsCloudModeThenClientNumber() {
        Properties settings = new Properties();
        // The later setProperty calls on this same object are seen by BankBusinessConfig without a
        // new login, because the static getters read the settings on each call.
        ReceiptExample.login(settings);
        List<PropertyConfigItem> items = new BankBusinessConfig().getAllPropertyConfigItems();
        assertEquals(List.of("CLOUD_TYPE", "cmb_cmp_clientId"), items.stream().map(PropertyConfigItem::getKey).collect(Collectors.toList()));

        // With no CLOUD_TYPE set, the mode is NORMAL, and neither SaaS nor pre is reported.
        assertEquals("NORMAL", BankBusinessConfig.getCloudType());
        assertFalse(BankBusinessConfig.isSaasCloud() || BankBusinessConfig.isPreCloud());
        // Lowercase "saas" is still taken as SaaS.
        settings.setProperty("CLOUD_TYPE", "saas");
        assertTrue(BankBusinessConfig.isSaasCloud());
        assertFalse(BankBusinessConfig.isPreCloud());
        // The two modes are exclusive: PRE turns SaaS off.
        settings.setProperty("CLOUD_TYPE", "PRE");
        assertTrue(BankBusinessConfig.isPreCloud());
        assertFalse(BankBusinessConfig.isSaasCloud());

        // The client number is keyed as cmb_cmp_clientId plus "." plus the account, so another
        // account gives null.
        settings.setProperty("cmb_cmp_clientId.0021000000000001", "C1");
        assertEquals("C1", BankBusinessConfig.getcmb_cmp_clientId("0021000000000001"));
        assertNull(BankBusinessConfig.getcmb_cmp_clientId("0021000000000002"));
    }
}
