package com.garneren.lib.openplatform.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.openplatform.OpenPlatformAuthActivity;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The single instance is created lazily in getInstance without locking, so call it from one thread
 * only; callback is a public field and may be null.
 */
public class OpenPlatformManager {

  /** The error code reported when the user leaves the authorisation without authorising. */
  public static final int CANCELED = -2;

  /** What an authorisation gives a data item, reported to callback as its ordinal. */
  public enum ItemResult {
    AUTHORIZED, EXCLUDED
  }

  private static OpenPlatformManager instance;
  public ResultListener callback;
  private CompositeDisposable disposables;

  private OpenPlatformManager() {
    disposables = new CompositeDisposable();
  }

  public static OpenPlatformManager getInstance() {
    if (instance == null) {
      instance = new OpenPlatformManager();
    }
    return instance;
  }

  /**
   * Opens the authorisation screen, where the signed-in user lets the app use a data item; each
   * item's result, or the failure, goes to callback.
   */
  public void startAuth(Context context, String appId, ResultListener callback) {
    this.callback = callback;
    Intent intent = new Intent(context, OpenPlatformAuthActivity.class)
        .putExtra(OpenPlatformAuthActivity.EXTRA_APP_ID, appId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void reportItems(List<String> itemIds, ItemResult result) {
    if (callback != null && itemIds != null) {
      for (String itemId : itemIds) {
        callback.onItemChanged(itemId, result.ordinal());
      }
    }
  }

  public void reportFailure(int errCode, String errMessage) {
    if (callback != null) {
      callback.onFailure(errCode, errMessage);
    }
  }
}
