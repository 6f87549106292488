package com.pingan.pad.skyeye.data;

/**
 * Sets up the upload's XOR key at init. A collector on this machine names its key through the
 * system property skyeye.xorKey; without it the key stays as SkyEyeKeys holds it, and an upload
 * with a blank key sends nothing.
 */
final class XorCipher {

    static final String KEY_PROPERTY = "skyeye.xorKey";

    private XorCipher() {
    }

    static void init() {
        String key = System.getProperty(KEY_PROPERTY);
        if (!DataHelper.isBlank(key)) {
            SkyEyeKeys.xorKey = key;
        }
    }
}
