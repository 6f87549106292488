/*
 * Shows a fragment that is already added, or adds it to the given container, and commits the
 * change while allowing state loss.
 */
package com.garneren.business.ewallet.business.util;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void showOrAddFragment(FragmentManager fm, Fragment fragment, int layoutId) {
        // Null managers, null fragments and negative container ids are ignored silently.
        if (fm == null || fragment == null || layoutId < 0) {
            return;
        }
        FragmentTransaction transaction;
        if (fragment.isAdded()) {
            transaction = fm.beginTransaction().show(fragment);
        } else {
            transaction = fm.beginTransaction().add(layoutId, fragment);
        }
        commitTransaction(transaction);
    }

    private static void commitTransaction(FragmentTransaction transaction) {
        // This commits even after the activity has saved its state, but the change can be lost if
        // that state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
