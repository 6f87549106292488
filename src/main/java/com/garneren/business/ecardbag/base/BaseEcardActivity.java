package com.garneren.business.ecardbag.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garneren.business.bike.R;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.widget.dialog.LoadingDialog;

/**
 * Base of the e-card screens: the loading dialog their presenters' showLoadings and
 * dismissLoadings turn on and off, the back button, and the error toasts their views share.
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

    public void showLoadings() {
        showLoading();
    }

    public void dismissLoadings() {
        dismissLoading();
    }

    public void onError(String code, String msg) {
        ToastUtils.toastMsg(msg);
    }

    public void showServiceError(String msg) {
        ToastUtils.toastMsg(getString(R.string.pasc_ecard_server_error_tip));
    }

    /**
     * iv_back of the layout closes the screen
     */
    protected void setBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
