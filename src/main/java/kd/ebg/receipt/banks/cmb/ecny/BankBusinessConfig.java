/*
 * Declares the parameter set for the CMB_ECNY bank version: a required cloud mode that defaults to
 * NORMAL, and a core client number that is set per account. Both items are static fields, so the
 * static accessors below can read the current values without an instance.
 * getAllPropertyConfigItems hands both items to the framework after the inherited additional
 * items.
 */
package kd.ebg.receipt.banks.cmb.ecny;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.receipt.banks.cmb.ecny.constants.CmbEcnyConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

/**
 * 银行直联版参数设置
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {
    // 云直联模式默认值
    static String cloudType = "NORMAL";

    // 数字钱包核心客户号
    private static final PropertyConfigItem cmb_cmp_clientId = PropertyConfigItem.builder()
            .key("cmb_cmp_clientId")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("数字钱包核心客户号", "BankBusinessConfig_6", "ebg-receipt-banks-cmb-ecny", new Object[0]), "BankBusinessConfig_6", "ebg-receipt-banks-cmb-ecny"))
            .isAccNo(true)
            .build();

    // 招商云直联模式
    private static final PropertyConfigItem cloud_type = PropertyConfigItem.builder()
            .key("CLOUD_TYPE")
            .name(ResManager.loadKDString("招商云直联模式","BankBusinessConfig_3","ebg-receipt-banks-cmb-ecny",new Object[0]))
            .desc(ResManager.loadKDString("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本。",
                    "BankBusinessConfig_4","ebg-receipt-banks-cmb-ecny",new Object[0]))
            .sourceNames(Lists.newArrayList(CLOUD_TYPE_KEY_S,CLOUD_TYPE_KEY_N))
            .sourceValues(Lists.newArrayList("SAAS","NORMAL")).defaultValues(Lists.newArrayList(cloudType)).mustInput(true).build();


    public String getConfigDesc() {
        return ResManager.loadKDString("招行直联版配置类","BankBusinessConfig_5","ebg-receipt-banks-cmb-ecny",new Object[0]);
    }

    /**
     * Returns the same ID that CmbEcnyMetaDataImpl.metaDataInit sets, which ties this
     * configuration to that bank version.
     */
    public String getBankVersionID() {
        return CmbEcnyConstants.VERSION_ID;
    }

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        List<PropertyConfigItem> list =  this.getBankAddtionalPropertyConfigItems();
        // Appends to the list returned by getBankAddtionalPropertyConfigItems, so the inherited
        // items come first, then the cloud mode, and the client number comes last.
        list.addAll(Lists.newArrayList(
                cloud_type,
                cmb_cmp_clientId
        ));
        return list;
    }

    /**
     * Gives the same localized text as getConfigDesc, from the same resource key.
     */
    public String getConfigName() {
        return ResManager.loadKDString("招行直联版配置类","BankBusinessConfig_5","ebg-receipt-banks-cmb-ecny",new Object[0]);
    }

    public static String getCloudType() {
        return cloud_type.getCurrentValue();
    }

    public static boolean isSaasCloud() {
        // The comparison ignores case, so a stored "saas" also returns true. The default NORMAL
        // returns false.
        return "SAAS".equalsIgnoreCase(cloud_type.getCurrentValue());
    }

    public static boolean isPreCloud() {
        return "PRE".equalsIgnoreCase(cloud_type.getCurrentValue());
    }


    public static String getcmb_cmp_clientId(String accNo){
        // The item is account-scoped (isAccNo), so the value is looked up by the account number
        // passed in, and different accounts can hold different client numbers.
        return cmb_cmp_clientId.getCurrentValueWithObjectID(accNo);
    }
}
