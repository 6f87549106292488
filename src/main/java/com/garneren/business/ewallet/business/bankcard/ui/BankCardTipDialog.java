/*
 * Wraps a one-button AlertDialog that explains the safe card. It is built once in the constructor,
 * and show() can be called again on the same instance.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.garneren.business.ewallet.R;

/**
 * 安全卡说明。
 */
public class BankCardTipDialog {

    private final AlertDialog dialog;

    public BankCardTipDialog(Activity activity) {
        // Even with a null listener, the positive button closes the dialog, because AlertDialog
        // dismisses on a button press.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.ewallet_safe_card_title)
                .setMessage(R.string.ewallet_safe_card_tip)
                .setPositiveButton(R.string.ewallet_iknow, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
