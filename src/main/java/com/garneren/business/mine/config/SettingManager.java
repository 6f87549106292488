/*
 * Singleton gate for settings-page items, backed by the setting section of the configuration. Each
 * is...Enabled method returns true when no section is set and otherwise returns the section's
 * flag. The permission list is exposed as URLs resolved against the app host.
 */
package com.garneren.business.mine.config;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.CollectionUtils;

public class SettingManager {

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    private static volatile SettingManager instance;

    private MineConfig.SettingConfig settingConfig;

    public void setSettingConfig(MineConfig.SettingConfig settingConfig) {
        this.settingConfig = settingConfig;
    }

    public boolean isProfileEnabled() {
        return settingConfig == null || settingConfig.profile;
    }

    public boolean isSecurityEnabled() {
        return settingConfig == null || settingConfig.security;
    }

    public boolean isAboutEnabled() {
        return settingConfig == null || settingConfig.about;
    }

    public boolean isClearCacheEnabled() {
        return settingConfig == null || settingConfig.clearCache;
    }

    public boolean isFeedbackEnabled() {
        return settingConfig == null || settingConfig.feedback;
    }

    public boolean isPwdResetEnabled() {
        return settingConfig == null || settingConfig.pwdReset;
    }

    public boolean isUnregisterEnabled() {
        return settingConfig == null || settingConfig.unregister;
    }

    /**
     * False without a section or when CollectionUtils reports the list empty; these are the same
     * cases in which getPermissionUrl returns null.
     */
    public boolean hasPermissions() {
        return settingConfig != null && !CollectionUtils.isEmpty(settingConfig.permissions);
    }

    /**
     * Index i must lie within the list, or get throws. An entry starting with "http" is returned
     * as is, while "/perm.html" becomes host + "/perm.html".
     */
    public String getPermissionUrl(int i) {
        return settingConfig == null || CollectionUtils.isEmpty(settingConfig.permissions) ?
                null : settingConfig.permissions.get(i) != null && settingConfig.permissions.get(i).startsWith("http") ?
                settingConfig.permissions.get(i) : AppProxy.getInstance().getHost() + settingConfig.permissions.get(i);
    }
}
