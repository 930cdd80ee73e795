/*
 * Describes the CMB_ECNY receipt bank version to the framework through template hooks. It sets the
 * names and version ID, the base request settings and the extra login fields users fill in. It
 * also names the services that query, fetch and download receipts, and the property configuration.
 * The key constants declared here identify the login fields, and the OFD signature-check field
 * depends on the file-format field for its visibility. There are no batch or detail sequence ID
 * creators, and the version is hidden from the achieve-way choice and from Jdy.
 */
package kd.ebg.receipt.banks.cmb.ecny;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cmb.ecny.constants.CmbEcnyConstants;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.fetch.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class CmbEcnyMetaDataImpl extends OPAMetaDataTemplate {
    public static final String signType = "sign_type";
    public static final String SIGN_TYPE_SM = "SM";
    public static final String aesKey = "aes_key";
    public static final String rsaKey = "rsa_key";
    /**
     * Key of the user-name field built in getBankLoginExtraConfig.
     */
    public static final String LGNNAM = "lgnnam";
    /**
     * Key of the dedicated-line toggle built in getBankLoginReceiptBaseConfig.
     */
    public static final String IS_UNIQUE = "is_unique";
    /**
     * Key of the receipt format choice. The OFD field's visibility rule names this key too.
     */
    public static final String FILE_FORMAT = "file_format";

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-receipt-banks-cmb-ecny", new Object[0]));
        // Kept equal to BankBusinessConfig.getBankVersionID so that the property configuration
        // returned by getPropertyConfig matches this version.
        setBankVersionID(CmbEcnyConstants.VERSION_ID);
        setBankShortName("CMB");
        setBankVersionName(ResManager.loadKDString("招商银行开放平台版", "CmbEcnyMetaDataImpl_1", "ebg-receipt-banks-cmb-ecny", new Object[0]));
        setDescription(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-receipt-banks-cmb-ecny", new Object[0]));

        // An empty list is set, so no key names are declared for this version.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public void baseConfigInit() {
        // Base path, timeout and character set that this version's requests take from the
        // template.
        setUri("/cdcserver/api/v2");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    /**
     * lgnnam 招行企业银行直联系统的用户名。
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // A single login field for the bank's direct-connect user name. The second text is a hint
        // telling the user the name usually starts with N00.
        return Lists.newArrayList(

                BankLoginConfigUtil.getBankLoginConfig(LGNNAM,
                        ResManager.loadKDString("招商银行企业银行直联系统的用户名", "CmbEcnyMetaDataImpl_41", "ebg-receipt-banks-cmb-ecny", new Object[0]),
                        ResManager.loadKDString("一般为N00开头", "CmbEcnyMetaDataImpl_42", "ebg-receipt-banks-cmb-ecny", new Object[0]),
                        false,
                        false)
        );
    }


    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {

        // Built on its own first so that a visibility rule can be attached before it joins the
        // returned list.
        BankLoginConfig ofdConfig = BankLoginConfigUtil.getMlBankLoginConfig(
                "isCheckOFDSign",
                new MultiLangEnumBridge("是否对OFD回单及对账单文件验签", "CmbEcnyMetaDataImpl_31", "ebg-receipt-banks-cmb-ecny"),
                new MultiLangEnumBridge("默认需要验签，选择否时关闭验签功能。", "CmbEcnyMetaDataImpl_32", "ebg-receipt-banks-cmb-ecny"),
                Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                Lists.newArrayList("true", "false"),
                "true",
                false,
                false,
                false
        );
        // The field appears only when file_format is set to OFD. With the default PDF it stays
        // hidden.
        ofdConfig.setShowByFieldAndVal(new ShowByFieldAndVal(FILE_FORMAT, CmbEcnyConstants.OFD));

        // The fields are returned in this order: the dedicated-line toggle (default false), the
        // file format (PDF or OFD, default PDF), then the OFD check that depends on the format.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        IS_UNIQUE,
                        new MultiLangEnumBridge("回单下载是否为专线访问模式", "CmbEcnyMetaDataImpl_25", "ebg-receipt-banks-cmb-ecny"),
                        Lists.newArrayList(
                                new MultiLangEnumBridge("回单下载是否为专线访问模式：如果是专线模式请选择是；", "CmbEcnyMetaDataImpl_26", "ebg-receipt-banks-cmb-ecny"),
                                new MultiLangEnumBridge("1）否，即和招行约定的回单下载地址为互联网（即公网）模式；默认选项", "CmbEcnyMetaDataImpl_27", "ebg-receipt-banks-cmb-ecny"),
                                new MultiLangEnumBridge("2）是，即和招行约定的回单下载为专线模式；", "CmbEcnyMetaDataImpl_28", "ebg-receipt-banks-cmb-ecny")
                        ),
                        Lists.newArrayList("true", "false"),
                        Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                        "false",
                        false,
                        false,
                        false
                ),

                BankLoginConfigUtil.getMlBankLoginConfig(
                        FILE_FORMAT,
                        new MultiLangEnumBridge("回单文件格式", "CmbEcnyMetaDataImpl_29", "ebg-receipt-banks-cmb-ecny"),
                        Lists.newArrayList(new MultiLangEnumBridge("支持PDF和OFD两种回单文件格式，默认是PDF格式", "CmbEcnyMetaDataImpl_30", "ebg-receipt-banks-cmb-ecny")
                        ),
                        Lists.newArrayList(CmbEcnyConstants.PDF, CmbEcnyConstants.OFD),
                        Lists.newArrayList(CmbEcnyConstants.PDF_NAME, CmbEcnyConstants.OFD_NAME),
                        CmbEcnyConstants.PDF,
                        false,
                        false,
                        false),
                ofdConfig
        );
    }


    @Override
    public boolean showAchieveWay() {
        return false;
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers the services for this version: the shared file receipt query, plus this bank's
        // receipt-list fetch and receipt download.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty, so no batch sequence ID creator is registered.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Empty, so no detail sequence ID creator is registered.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Returns a new instance on each call, but its items are static fields, so every instance
        // and the static accessors see the same current values.
        return new BankBusinessConfig();
    }

    @Override
    public boolean showInJdy() {
        // Keeps this version out of the Jdy listing, in the same way showAchieveWay hides the
        // achieve-way option.
        return false;
    }

}
