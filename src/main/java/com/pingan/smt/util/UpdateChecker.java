/*
 * Runs app update checks through UpgradeManager from one shared instance and repeats them every 15
 * seconds until one succeeds. The checking flag keeps checks from overlapping, and updateChecked
 * records the first success and stops the timer. The last activity and upgrade callback are stored
 * so timer ticks can start new checks. An error clears updateChecked, so the next checkUpdate call
 * starts the timer again.
 */
package com.pingan.smt.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.business.ota.UpgradeCallback;
import com.garneren.business.ota.UpgradeManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ota.callback.UpdateListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 上一次检查成功后不再定时检查
 */
public class UpdateChecker {


    /**
     * Set by the first successful check; while it is true, checkUpdate schedules no timer.
     */
    private boolean updateChecked = false;
    private Disposable timerDisposable;

    /**
     * Held weakly so the repeating timer does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;//弱引用
    private UpgradeCallback updateListener;

    /**
     * Cleared only in onSuccess and onError, so until one of them runs, every further checkUpdate
     * call returns at once.
     */
    private boolean checking = false;//正在检查更新

    public static UpdateChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UpdateChecker() {

    }

    /**
     * The holder class is initialized on the first getInstance call, creating the instance lazily
     * under the class-initialization lock.
     */
    private static final class SingletonHolder {
        private static final UpdateChecker INSTANCE = new UpdateChecker();
    }


    //重置检查状态
    public void resetChecked() {
        updateChecked = false;
    }

    private boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    public void checkUpdate(Activity activity, UpgradeCallback updateListener) {
        if (checking) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Set before scheduling, so a timer tick that arrives during this check is dropped by the
        // guard above.
        checking = true;
        if (!updateChecked) {
            scheduleUpdateCheck();
        }
        this.updateListener = updateListener;
        activityRef = new WeakReference<>(activity);
        UpgradeManager checker = new UpgradeManager.Builder(activity).showUpdateDialog(true).showDownloadProgress(true).autoInstall(true).showNoUpdateToast(false).setCheckListener(new UpdateListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onShowLoading(boolean showLoading) {
            }

            @Override
            public void onSuccess() {
                checking = false;
                // On the first success the timer is disposed, so automatic checks stop until an
                // error or resetChecked clears the flag and checkUpdate runs again.
                if (!updateChecked) {
                    updateChecked = true;
                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                        timerDisposable.dispose();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                checking = false;
                if (updateChecked) {
                    updateChecked = false;
                }
            }
        }).build();
        checker.setUpgradeCallback(updateListener);
        checker.startCheck();
    }


    private void scheduleUpdateCheck() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }
        // Emits 0, 1, 2 and so on every 15 seconds, the first after 15 seconds, on the main
        // thread; errors reach the empty error consumer and end the timer silently.
        timerDisposable = Observable
                .interval(15L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleTick(aLong);
                    }

                    public void handleTick(Long aLong) throws Exception {
                        // Skips the tick when there is no network or the stored activity is gone
                        // or finishing.
                        if (!isNetworkAvailable(AppProxy.getInstance().getContext())) {//网络不佳的时候不进行检查更新
                        } else if (isActivityAlive()) {
                            checkUpdate(activityRef.get(),updateListener);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * 判断是否有网络
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection at all.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }
}
