/*
 * Sends a badge Intent as an explicit broadcast to each package that has a matching receiver.
 * queryReceivers asks the PackageManager for receivers and turns a null result into an empty list.
 * broadcastIntent throws when nothing matches and otherwise sends one copy per receiver.
 * sendBadgeBroadcast first tries a fixed action on Android O and later, then falls back to the
 * caller's intent.
 */
package com.garneren.business.push.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.garneren.business.push.shortcutbadger.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

public class IntentBroadcaster {

    public static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 0);
        return resolveInfos != null ? resolveInfos : Collections.<ResolveInfo>emptyList();
    }

    public static void broadcastIntent(Context context, Intent intent) throws ShortcutBadgeException {
        List<ResolveInfo> resolveInfos = queryReceivers(context, intent);
        if (resolveInfos.size() == 0) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            // A fresh copy for each receiver keeps setPackage from changing the caller's intent or
            // the previous copy.
            Intent broadcastIntent = new Intent(intent);
            if (resolveInfo != null) {
                broadcastIntent.setPackage(resolveInfo.activityInfo.packageName);
                context.sendBroadcast(broadcastIntent);
            }
        }
    }

    public static void sendBadgeBroadcast(Context context, Intent intent) throws ShortcutBadgeException {
        boolean afterO = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent broadcastIntent = new Intent(intent);
            broadcastIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                broadcastIntent(context, broadcastIntent);
                afterO = true;
            } catch (ShortcutBadgeException e) {
                // fall back to the original intent below
            }
        }
        // afterO is true only when the O-and-later attempt found receivers; in every other case,
        // including older devices, the original intent is sent, and that call throws if it also
        // resolves nowhere.
        if (afterO) {
            return;
        }
        broadcastIntent(context, intent);
    }
}
