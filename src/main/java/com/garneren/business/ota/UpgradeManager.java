/*
 * Runs the app update flow for one activity. startCheck posts the installed version name;
 * onChecked reports the answer to the listener and the optional UpgradeCallback, then, if the
 * activity is still alive, shows the update dialog or a no-update toast. Accepting the dialog
 * downloads the package into the cache directory on an IO thread, with progress delivered on the
 * main thread, and on completion it can open the system installer. The Builder fixes every option
 * at construction; only the UpgradeCallback can be set later, and it must be set before the check
 * answers for it to be told.
 */
package com.garneren.business.ota;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.garneren.business.ota.net.UpdateApi;
import com.garneren.business.ota.net.UpdateInfo;
import com.garneren.business.ota.net.UpdateRequest;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.ota.callback.UpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 检查更新：把应用的版本号发给服务端，有新版本时（按设置）弹出更新框，下载新版本并安装。
 */
public class UpgradeManager {

    private final Activity activity;
    private final boolean showUpdateDialog;
    private final boolean showDownloadProgress;
    private final boolean autoInstall;
    private final boolean showNoUpdateToast;
    private final UpdateListener listener;
    /**
     * The only option that can change after build; it is read each time a check result arrives.
     */
    private UpgradeCallback upgradeCallback;

    private UpgradeManager(Builder builder) {
        activity = builder.activity;
        showUpdateDialog = builder.showUpdateDialog;
        showDownloadProgress = builder.showDownloadProgress;
        autoInstall = builder.autoInstall;
        showNoUpdateToast = builder.showNoUpdateToast;
        // When no listener is given, one that overrides nothing stands in, so later calls need no
        // null checks.
        listener = builder.listener != null ? builder.listener : new UpdateListener() {
        };
    }

    public void setUpgradeCallback(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    /**
     * Shows loading first; both the success branch and the error branch hide it again before
     * reporting.
     */
    public void startCheck() {
        listener.onShowLoading(true);
        ApiGenerator.createApi(UpdateApi.class)
                .checkUpdate(new UpdateRequest(versionName()))
                .compose(RespTransformer.<UpdateInfo>newInstance())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo info) {
                        listener.onShowLoading(false);
                        onChecked(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        listener.onShowLoading(false);
                        listener.onError(e.getMessage());
                    }
                });
    }

    private void onChecked(UpdateInfo info) {
        // A release only counts when it also has a download address. hasNewVersion true with an
        // empty downloadUrl is reported as no update, and with showNoUpdateToast the user sees the
        // up-to-date toast.
        boolean hasNewVersion = info.hasNewVersion && !TextUtils.isEmpty(info.downloadUrl);
        listener.onSuccess();
        listener.onCheckResult(hasNewVersion);
        if (hasNewVersion) {
            listener.onCheckSuccess(true);
            listener.onHasNewVersion(true);
        } else {
            listener.onNoUpdate();
            listener.onNoNewVersion();
        }
        // The listener and callback hear the result before the finishing check, so they get it
        // even when the activity is closing; only the dialog or toast is skipped then.
        if (upgradeCallback != null) {
            upgradeCallback.onCheckResult(hasNewVersion);
        }
        if (activity.isFinishing()) {
            return;
        }
        if (hasNewVersion && showUpdateDialog) {
            showUpdateDialog(info);
        } else if (!hasNewVersion && showNoUpdateToast) {
            ToastUtils.showToast("当前已是最新版本");
        }
    }

    private void showUpdateDialog(final UpdateInfo info) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + info.versionName)
                .setMessage(info.description)
                .setCancelable(!info.forceUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info.downloadUrl);
                    }
                });
        // A forced update gets no later button and, through setCancelable above, cannot be
        // dismissed, so the only way out of the dialog is to update.
        if (!info.forceUpdate) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private void download(final String url) {
        // Each download overwrites the same file in the activity's cache directory.
        final File apk = new File(activity.getCacheDir(), "update.apk");
        final ProgressDialog progressDialog;
        if (showDownloadProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在下载新版本");
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Runs on the IO scheduler set below. A failed status or a missing body throws,
                // which reaches the error consumer rather than the installer.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IllegalStateException("下载失败：" + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The percentage is computed in long before narrowing: with a total of
                        // 20,000,000 and 5,000,000 done it is 500,000,000 / 20,000,000 = 25. When
                        // the length is unknown (not positive), no partial progress is sent.
                        if (total > 0) {
                            emitter.onNext((int) (done * 100 / total));
                        }
                    }
                }
                // Always ends with 100, so the bar fills even when no length was known.
                emitter.onNext(100);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) {
                        // Runs on the main thread because of observeOn above, so the progress
                        // dialog can be updated here.
                        listener.onProgress(progress);
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        listener.onError(e.getMessage());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // The dialog closes before the installer starts; with autoInstall off, the
                        // file is left in the cache directory.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (autoInstall) {
                            install(apk);
                        }
                    }
                });
    }

    private void install(File apk) {
        // Needs a FileProvider declared under the package name plus ".fileprovider" whose paths
        // cover the cache directory, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private String versionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "0" when the package info cannot be found.
            return "0";
        }
    }

    /**
     * Defaults: update dialog, download progress and automatic install are on, the no-update toast
     * is off, and there is no listener.
     */
    public static class Builder {
        private final Activity activity;
        private boolean showUpdateDialog = true;
        private boolean showDownloadProgress = true;
        private boolean autoInstall = true;
        private boolean showNoUpdateToast;
        private UpdateListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder showUpdateDialog(boolean show) {
            showUpdateDialog = show;
            return this;
        }

        public Builder showDownloadProgress(boolean show) {
            showDownloadProgress = show;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder showNoUpdateToast(boolean show) {
            showNoUpdateToast = show;
            return this;
        }

        public Builder setCheckListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public UpgradeManager build() {
            return new UpgradeManager(this);
        }
    }
}
