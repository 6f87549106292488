/*
 * Callback that OpenPlatformManager invokes with each item's result ordinal, or with a failure
 * code and message.
 */
package com.garneren.lib.openplatform.manager;

public interface ResultListener {

  void onItemChanged(String itemId, int itemResultOrdinal);

  void onFailure(int errCode, String errMessage);
}
