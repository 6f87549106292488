package com.pingan.pad.skyeye.data;

/**
 * The key the upload body is XORed with (DataUploader). The SDK's own key is a hidden value and
 * is not held here; XorCipher.init sets the key a collector on this machine names.
 */
final class SkyEyeKeys {

    static String xorKey = "";

    private SkyEyeKeys() {
    }
}
