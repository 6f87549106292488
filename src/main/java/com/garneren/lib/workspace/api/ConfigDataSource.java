/*
 * Contract for loading a config item list described by a ConfigParam.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.ConfigItemList;

public interface ConfigDataSource {
    ConfigItemList getConfig(ConfigParam param);
}
