package com.garneren.lib.hybrid.callback;

import android.content.Intent;

/**
 * 网页所在页面收到的 onActivityResult，由 PascWebviewActivity 转给 HybridManager.webCallback。
 */
public interface WebCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
