/*
 * Renders an Android Bundle as text by delegating to BundleIntentDumper.bundleToString; format
 * simply forwards to formatBundle.
 */
package com.garneren.lib.log.formatter.message.object;

import android.os.Bundle;

import com.garneren.lib.log.util.format.BundleIntentDumper;

public class BundleFormatterImpl implements GenericFormatter<Bundle> {

    @Override
    public String format(Bundle data) {
        return formatBundle(data);
    }

    public String formatBundle(Bundle data) {
        return BundleIntentDumper.bundleToString(data);
    }
}
