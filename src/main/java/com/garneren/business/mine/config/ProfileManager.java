/*
 * Singleton gate for profile items, built on the profile section of the configuration. With no
 * section set, every is...Enabled method returns true; once a section is set, each item follows
 * its own flag. hasExtend and getProfileConfig expose the optional extra entry.
 */
package com.garneren.business.mine.config;

public class ProfileManager {

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        if (instance == null) {
            synchronized (ProfileManager.class) {
                if (instance == null) {
                    instance = new ProfileManager();
                }
            }
        }
        return instance;
    }

    private static volatile ProfileManager instance;

    private MineConfig.ProfileConfig profileConfig;

    public void setProfileConfig(MineConfig.ProfileConfig profileConfig) {
        this.profileConfig = profileConfig;
    }

    public boolean isAddressEnabled() {
        return profileConfig == null || profileConfig.address;
    }

    public boolean isCertificationEnabled() {
        return profileConfig == null || profileConfig.certification;
    }

    public boolean isMobileEnabled() {
        return profileConfig == null || profileConfig.mobile;
    }

    public boolean isPortraitEnabled() {
        return profileConfig == null || profileConfig.portrait;
    }

    public boolean isNicknameEnabled() {
        return profileConfig == null || profileConfig.nickname;
    }

    public boolean isGenderEnabled() {
        return profileConfig == null || profileConfig.gender;
    }

    public boolean isIdentityEnabled() {
        return profileConfig == null || profileConfig.identity;
    }

    /**
     * Check this before reading getProfileConfig().extend, since both the section and the entry
     * may be null.
     */
    public boolean hasExtend() {
        return profileConfig != null && profileConfig.extend != null;
    }

    /**
     * Returns the stored section as is, or null if none was set.
     */
    public MineConfig.ProfileConfig getProfileConfig() {
        return profileConfig;
    }
}
