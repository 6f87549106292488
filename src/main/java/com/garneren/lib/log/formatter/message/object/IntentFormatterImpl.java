/*
 * Renders an Android Intent as text by delegating to BundleIntentDumper.intentToString; format
 * simply forwards to formatIntent.
 */
package com.garneren.lib.log.formatter.message.object;

import android.content.Intent;

import com.garneren.lib.log.util.format.BundleIntentDumper;

public class IntentFormatterImpl implements GenericFormatter<Intent> {

    @Override
    public String format(Intent data) {
        return formatIntent(data);
    }

    public String formatIntent(Intent data) {
        return BundleIntentDumper.intentToString(data);
    }
}
