package com.valvabex.hybridframe2;

/**
 * 离线包的存放位置。
 */
public class HybridConfig {

    /**
     * Folder under the base directory that holds the installed apps and downloads.
     */
    public static final String ROOT_DIR_NAME = "cordova";
}
