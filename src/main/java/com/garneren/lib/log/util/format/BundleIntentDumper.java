/*
 * Renders Bundles and Intents as readable text for logging. bundleToString walks the keys and
 * hands each value to valueToString. valueToString recurses back into bundleToString or
 * intentToString for nested bundles and intents, and prints arrays element by element.
 * intentToString in turn uses bundleToString for its extras. Key order follows the bundle's key
 * set.
 */
package com.garneren.lib.log.util.format;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Set;

public class BundleIntentDumper {

    /**
     * "Bundle[{key=value, ...}]", nested bundles and arrays written out; "null" for null.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("Bundle[{");
        // first suppresses the separator before the first entry, so two keys come out as {a=1,
        // b=2} with no leading comma; an empty bundle gives "Bundle[{}]".
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            // A key mapped to null yields "null" here, because no instanceof test in valueToString
            // matches null.
            builder.append(key).append('=').append(valueToString(bundle.get(key)));
        }
        return builder.append("}]").toString();
    }

    /**
     * "Intent { act=... dat=... cat=[...] flg=0x... cmp=... extras=Bundle[...] }", each part only
     * when set; "null" for null.
     */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("Intent {");
        if (intent.getAction() != null) {
            builder.append(" act=").append(intent.getAction());
        }
        if (intent.getData() != null) {
            builder.append(" dat=").append(intent.getData());
        }
        if (intent.getType() != null) {
            builder.append(" typ=").append(intent.getType());
        }
        Set<String> categories = intent.getCategories();
        if (categories != null && !categories.isEmpty()) {
            builder.append(" cat=").append(categories);
        }
        // Integer.toHexString prints the unsigned form, so a flag value with the top bit set still
        // shows as eight hex digits rather than a minus sign.
        if (intent.getFlags() != 0) {
            builder.append(" flg=0x").append(Integer.toHexString(intent.getFlags()));
        }
        if (intent.getComponent() != null) {
            builder.append(" cmp=").append(intent.getComponent().flattenToShortString());
        }
        // Extras go through bundleToString, so bundles and arrays nested inside them are expanded
        // as well.
        if (intent.getExtras() != null) {
            builder.append(" extras=").append(bundleToString(intent.getExtras()));
        }
        return builder.append(" }").toString();
    }

    /**
     * Picks a printer by runtime type. Object[] goes through deepToString so nested arrays expand,
     * each primitive array type needs its own Arrays.toString overload, and anything else, null
     * included, falls to String.valueOf.
     */
    private static String valueToString(Object value) {
        if (value instanceof Bundle) {
            return bundleToString((Bundle) value);
        }
        if (value instanceof Intent) {
            return intentToString((Intent) value);
        }
        // A String[] also lands here, since it is an Object[].
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.toString((long[]) value);
        }
        if (value instanceof boolean[]) {
            return Arrays.toString((boolean[]) value);
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        if (value instanceof float[]) {
            return Arrays.toString((float[]) value);
        }
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof char[]) {
            return Arrays.toString((char[]) value);
        }
        if (value instanceof short[]) {
            return Arrays.toString((short[]) value);
        }
        return String.valueOf(value);
    }
}
