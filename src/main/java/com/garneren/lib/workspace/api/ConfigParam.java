package com.garneren.lib.workspace.api;

/**
 * What a config source is asked for: the config group, the version of it the caller holds, the
 * test flag of the config centre and, optionally, an address other than the default endpoint.
 */
public class ConfigParam {

    private final String configId;
    private final String configVersion;
    private final String testFlag;
    private final String url;

    public ConfigParam(String configId, String configVersion, String testFlag, String url) {
        this.configId = configId;
        this.configVersion = configVersion;
        this.testFlag = testFlag;
        this.url = url;
    }

    public String getConfigId() {
        return configId;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getTestFlag() {
        return testFlag;
    }

    public String getUrl() {
        return url;
    }
}
