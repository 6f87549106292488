package com.garneren.lib.ota.callback;

/**
 * 检查更新的过程回调，各方法默认不做事，按需覆写。
 * A finished check calls onSuccess, then onCheckResult(hasNewVersion); with a new version also
 * onCheckSuccess(true) and onHasNewVersion(true), without one onNoUpdate and onNoNewVersion. A
 * failed check calls onError. The download of the new version reports onProgress (0..100).
 */
public abstract class UpdateListener {

    public void onShowLoading(boolean showLoading) {
    }

    public void onSuccess() {
    }

    public void onError(String msg) {
    }

    public void onCheckResult(boolean hasNewVersion) {
    }

    public void onCheckSuccess(boolean hasNewVersion) {
    }

    public void onHasNewVersion(boolean hasNewVersion) {
    }

    public void onNoUpdate() {
    }

    public void onNoNewVersion() {
    }

    public void onProgress(int progress) {
    }
}
