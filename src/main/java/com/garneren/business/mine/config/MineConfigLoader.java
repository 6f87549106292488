package com.garneren.business.mine.config;

import com.pingan.config.ConfigManager;
import com.pingan.config.callback.ResultCallback;

/**
 * Loads the mine-module config ({@value #CONFIG_ID}: the stored one, else the asset of that name
 * under configSystem/) and hands each part to its manager; a newer one from the config centre
 * replaces it. ConfigManager must be initialised first.
 */
public final class MineConfigLoader {

    public static final String CONFIG_ID = "pasc.smt.mineConfig";

    private MineConfigLoader() {
    }

    public static void load() {
        apply(ConfigManager.getInstance().getConfig(CONFIG_ID, MineConfig.class));
        ConfigManager.getInstance().loadConfig(CONFIG_ID, ConfigManager.getInstance().getConfigVersion(CONFIG_ID),
                MineConfig.class, new ResultCallback<MineConfig>() {
                    @Override
                    public void onNext(MineConfig config) {
                        apply(config);
                    }
                });
    }

    private static void apply(MineConfig config) {
        if (config == null) {
            return;
        }
        AddressManager.getInstance().setDefaultAddress(config.defaultAddress);
        ProfileManager.getInstance().setProfileConfig(config.profileConfig);
        SettingManager.getInstance().setSettingConfig(config.settingConfig);
        AboutManager.getInstance().setAboutConfig(config.aboutConfig);
    }
}
