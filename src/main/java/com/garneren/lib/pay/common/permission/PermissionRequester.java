/*
 * Asks for Android runtime permissions and reports the outcome as an Observable. The constructor
 * finds or adds a fragment with no container on the activity. At subscription, requestEach settles
 * each permission either at once (already granted, or revoked by policy on M and later) or through
 * a PublishSubject kept on that fragment, and asks the system only for permissions that had no
 * subject yet. request then folds the per-permission results into one boolean.
 */
package com.garneren.lib.pay.common.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 运行时权限申请：借助挂在 Activity 上的 {@link RxPermissionsFragment} 发起申请，
 * 每个权限的结果经由其 PublishSubject 返回。
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    private final RxPermissionsFragment fragment;

    public PermissionRequester(Activity activity) {
        fragment = attachFragment(activity);
    }

    /**
     * Reuses a fragment already attached under TAG, so several requesters on one activity share
     * the same subjects.
     */
    private RxPermissionsFragment attachFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            // Makes the new fragment attached before the constructor returns, so a request made
            // right after construction can already use it.
            fragmentManager.executePendingTransactions();
        }
        return found;
    }

    public void setDebug(boolean debug) {
        fragment.setDebug(debug);
    }

    /**
     * 申请权限，全部授予时发出 true，否则 false；订阅时才发起申请
     */
    public Observable<Boolean> request(final String... permissions) {
        // toList waits for every permission's result before map runs, so one unanswered permission
        // holds back the whole answer. Example: camera granted and storage denied gives [true,
        // false], and false is emitted.
        return requestEach(permissions)
                .toList()
                .map(new Function<List<PermissionResult>, Boolean>() {
                    @Override
                    public Boolean apply(List<PermissionResult> results) {
                        for (PermissionResult result : results) {
                            if (!result.granted) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .toObservable();
    }

    private Observable<PermissionResult> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<PermissionResult>>() {
            @Override
            public ObservableSource<PermissionResult> call() {
                List<Observable<PermissionResult>> results = new ArrayList<>(permissions.length);
                List<String> pending = new ArrayList<>();
                for (String permission : permissions) {
                    fragment.log("Requesting permission " + permission);
                    if (fragment.isGranted(permission)) {
                        results.add(Observable.just(new PermissionResult(permission, true, false)));
                        continue;
                    }
                    // Below M this check is skipped, so an ungranted permission goes on to the
                    // subject path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && fragment.isRevokedByPolicy(permission)) {
                        results.add(Observable.just(new PermissionResult(permission, false, false)));
                        continue;
                    }
                    // An existing subject means this permission is already being asked for; this
                    // call joins that request instead of asking again.
                    PublishSubject<PermissionResult> subject = fragment.getSubject(permission);
                    if (subject == null) {
                        pending.add(permission);
                        subject = PublishSubject.create();
                        fragment.putSubject(permission, subject);
                    }
                    results.add(subject);
                }
                // All permissions new to this call go to the system together in one batch; nothing
                // is sent when every result was settled above.
                if (!pending.isEmpty()) {
                    fragment.requestPermissionsNow(pending.toArray(new String[0]));
                }
                // concat emits the results in the order the permissions were passed.
                return Observable.concat(results);
            }
        });
    }
}
