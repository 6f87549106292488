/*
 * Carries one insert into the provider off the caller's thread. The constructor only keeps the
 * provider, uri and values. run, called later on the executor, matches the uri against the
 * provider's uriMatcher and makes exactly one provider call with the values. A failure inside that
 * call is logged with the uri and stays inside run.
 */
package com.pingan.pad.skyeye.data;

import android.content.ContentValues;
import android.net.Uri;

/**
 * One insert into SkyEyeContentProvider, run on DataHelper's executor: the path the uri matched
 * picks the provider's call.
 */
final class InsertTask implements Runnable {

    private final SkyEyeContentProvider provider;
    private final Uri uri;
    private final ContentValues values;

    InsertTask(SkyEyeContentProvider provider, Uri uri, ContentValues values) {
        this.provider = provider;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            // Codes 1 to 9 and 11 each select one provider method. Code 10, or a uri the matcher
            // does not know, falls to the default branch and is only logged.
            switch (SkyEyeContentProvider.uriMatcher.match(uri)) {
                case 1:
                    provider.initApp(values);
                    break;
                case 2:
                    provider.trackPageStart(values);
                    break;
                case 3:
                    provider.trackPageEnd(values);
                    break;
                case 4:
                    provider.trackPageStartWithParams(values);
                    break;
                case 5:
                    provider.trackPageStartRecreate(values);
                    break;
                case 6:
                    provider.trackEvent(values);
                    break;
                case 7:
                    provider.trackError(values);
                    break;
                case 8:
                    provider.setGlobal(values);
                    break;
                case 9:
                    provider.removeGlobal(values);
                    break;
                // flushCache takes no values; any values given with this uri are ignored.
                case 11:
                    provider.flushCache();
                    break;
                default:
                    DebugLog.error("unknown uri " + uri);
                    break;
            }
        } catch (Throwable e) {
            DebugLog.logThrowable("insert " + uri + " failed", e);
        }
    }
}
