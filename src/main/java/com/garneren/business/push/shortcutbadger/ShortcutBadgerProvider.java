/*
 * Contract for launcher badge setters: one method sets a component's badge count and may throw
 * ShortcutBadgeException, the other names the launchers it supports.
 */
package com.garneren.business.push.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ShortcutBadgerProvider {


    void setBadgeCount(Context context, ComponentName componentName, int badgeCount)
            throws ShortcutBadgeException;

    List<String> getSupportedLaunchers();


}
