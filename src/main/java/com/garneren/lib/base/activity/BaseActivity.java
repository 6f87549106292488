package com.garneren.lib.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.lib.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: sets the layout from getLayoutId (0 = the subclass sets it itself), then calls
 * onInit; offers a loading dialog, dialogs that close with the screen, and RxLifecycle binding.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private LoadingDialog loadingDialog;
    private final List<Dialog> dialogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        onInit(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Called once the layout is set; by default hands on to initData.
     */
    protected void onInit(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void showLoading() {
        showLoading(null, true);
    }

    /**
     * Shows the loading dialog with message (none when empty); a dialog that is not cancelable
     * stays until dismissLoading.
     */
    public void showLoading(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setContent(message);
        loadingDialog.setTextVisible(!TextUtils.isEmpty(message));
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void actionStart(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Shows the dialog and closes it when this screen is destroyed.
     */
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        super.onDestroy();
    }
}
