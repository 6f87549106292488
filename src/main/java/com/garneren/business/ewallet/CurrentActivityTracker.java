/*
 * Lazily created singleton that remembers the most recently resumed activity through lifecycle
 * callbacks registered on the application. register must run before getCurrentActivity can return
 * anything. Each register call adds another callback, and every callback writes the same field.
 */
package com.garneren.business.ewallet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class CurrentActivityTracker {

    private static CurrentActivityTracker instance;
    /**
     * Held weakly so that tracking an activity does not keep it from being garbage collected.
     */
    private WeakReference<Activity> currentActivity;

    private CurrentActivityTracker() {

    }

    public static CurrentActivityTracker getInstance() {
        if (instance == null) {
            instance = new CurrentActivityTracker();
        }
        return instance;
    }

    public void register(Application application) {
        registerCallbacks(application);
    }

    public Activity getCurrentActivity() {
        // Returns null if no activity has resumed yet, if the activity was collected, or if it is
        // finishing.
        if (currentActivity != null && currentActivity.get() != null && !currentActivity.get().isFinishing()) {
            return currentActivity.get();
        }
        return null;
    }

    // Remembers the most recently resumed activity
    private void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override public void onActivityStarted(Activity activity) {

            }

            @Override public void onActivityResumed(Activity activity) {
                // Overwritten on each resume and never cleared on pause or destroy. After the app
                // is backgrounded the last activity may still be returned until it finishes or is
                // collected.
                currentActivity = new WeakReference(activity);
            }

            @Override public void onActivityPaused(Activity activity) {

            }

            @Override public void onActivityStopped(Activity activity) {

            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override public void onActivityDestroyed(Activity activity) {

            }
        });
    }


}
