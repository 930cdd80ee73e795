/*
 * Stand-in for the host framework: the current bank login. Its settings hold what the host keeps
 * for the login: bank address, backup path, bank parameters, property values and key files.
 */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.ebg.receipt.common.framework.bank.meta.template.OPAMetaDataTemplate;

public class RequestContext {
    private String bankLoginID;
    private String customID;
    private OPAMetaDataTemplate metaData;
    private Properties settings = new Properties();
    private final Map<String, String> runningParams = new HashMap<>();

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBankVersionID() {
        return metaData.getBankVersionID();
    }

    public OPAMetaDataTemplate getMetaData() {
        return metaData;
    }

    public void setMetaData(OPAMetaDataTemplate metaData) {
        this.metaData = metaData;
    }

    public Properties getSettings() {
        return settings;
    }

    public void setSettings(Properties settings) {
        this.settings = settings;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }
}
