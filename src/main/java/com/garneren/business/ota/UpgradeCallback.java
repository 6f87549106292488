/*
 * Single-method callback that receives whether the update check found a usable new version.
 */
package com.garneren.business.ota;

/**
 * 检查更新的结果：是否有新版本。
 */
public interface UpgradeCallback {

    void onCheckResult(boolean hasUpdate);
}
