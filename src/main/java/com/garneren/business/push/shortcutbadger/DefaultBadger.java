package com.garneren.business.push.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garneren.business.push.shortcutbadger.util.IntentBroadcaster;

import java.util.Collections;
import java.util.List;

/**
 * The badge broadcast that launchers take: the count with the package and launcher class of the
 * icon it belongs to, sent through IntentBroadcaster to every launcher that receives it.
 */
public class DefaultBadger implements ShortcutBadgerProvider {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_BADGE_COUNT = "badge_count";
    public static final String EXTRA_BADGE_PACKAGE_NAME = "badge_count_package_name";
    public static final String EXTRA_BADGE_CLASS_NAME = "badge_count_class_name";

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount)
            throws ShortcutBadgeException {
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(EXTRA_BADGE_PACKAGE_NAME, componentName.getPackageName());
        intent.putExtra(EXTRA_BADGE_CLASS_NAME, componentName.getClassName());
        IntentBroadcaster.sendBadgeBroadcast(context, intent);
    }

    /** Not one launcher in particular: any launcher that receives the broadcast. */
    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.emptyList();
    }
}
