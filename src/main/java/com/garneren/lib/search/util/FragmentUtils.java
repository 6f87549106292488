/*
 * Shows a fragment in a container: it is shown if already added and otherwise added to the
 * container. The change is committed even if the state has already been saved.
 */
package com.garneren.lib.search.util;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void showFragment(final FragmentManager fm, final Fragment fragment, final int containerId) {
        // A null manager, a null fragment or a negative container id makes this a no-op.
        if (fm == null || fragment == null || containerId < 0) {
            return;
        }
        if (fragment.isAdded()) {
            commitTransaction(fm.beginTransaction().show(fragment));
        } else {
            commitTransaction(fm.beginTransaction().add(containerId, fragment));
        }
    }

    private static void commitTransaction(FragmentTransaction transaction) {
        // This allows a commit after onSaveInstanceState without an exception, but the change can
        // be lost if the activity state is restored.
        transaction.commitAllowingStateLoss();
    }
}
