package com.garneren.lib.workspace.utils;

import android.content.Context;

import com.garneren.lib.workspace.bean.ConfigItem;
import com.pingan.config.ConfigStore;
import com.pingan.config.model.ConfigEntry;

/**
 * The config groups the app holds: those the config centre stored on this device.
 */
public final class ConfigCache {

    private ConfigCache() {
    }

    /**
     * Null when nothing is stored for the group.
     */
    public static ConfigItem getConfigFromCache(Context context, String configId) {
        ConfigStore.init(context.getApplicationContext());
        ConfigEntry entry = ConfigStore.getInstance().queryEntry(configId);
        if (entry == null) {
            return null;
        }
        ConfigItem item = new ConfigItem();
        item.configId = entry.configId;
        item.configVersion = entry.configVersion;
        item.configContent = entry.configContent;
        return item;
    }
}
