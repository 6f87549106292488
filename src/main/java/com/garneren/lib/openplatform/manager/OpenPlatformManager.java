package com.garneren.lib.openplatform.manager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The single instance is created lazily in getInstance without locking, so call it from one thread
 * only; callback is a public field and may be null.
 */
public class OpenPlatformManager {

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
}
