package com.garneren.business.ota;

/**
 * The name the main page gives the result of the update check; the same callback as
 * {@link UpgradeCallback}.
 */
public interface CheckUpdateCallback extends UpgradeCallback {
}
