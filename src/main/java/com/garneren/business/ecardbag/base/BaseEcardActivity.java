package com.garneren.business.ecardbag.base;

import android.support.v7.app.AppCompatActivity;

import com.garneren.lib.widget.dialog.LoadingDialog;

/**
 * Base of the e-card screens: the loading dialog their presenters' showLoadings and
 * dismissLoadings turn on and off.
 */
public abstract class BaseEcardActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
