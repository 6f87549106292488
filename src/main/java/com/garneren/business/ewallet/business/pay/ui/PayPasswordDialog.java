/*
 * Shows a dialog anchored to the bottom of the screen that wraps an EwalletPayView for entering a
 * payment password, and passes each entered password to a listener the caller sets. The
 * constructor wires the view's close, forget-password and input callbacks once. The title,
 * subtitle and amount setters return the dialog so they can be chained before show(). Any
 * dismissal clears the typed password, and show() applies window attributes so the dialog spans
 * the full width at the bottom.
 */
package com.garneren.business.ewallet.business.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.widget.DensityUtils;
import com.garneren.lib.keyboard.EwalletPayView;

public class PayPasswordDialog extends Dialog {

    private EwalletPayView payView;
    /**
     * Read when input arrives rather than at construction, so a listener set or replaced after the
     * constructor still receives passwords; while it is null, input is dropped.
     */
    private EwalletPayView.PasswordInputListener inputListener;

    public void setInputListener(EwalletPayView.PasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public PayPasswordDialog(final Context context) {
        super(context, R.style.EwalletBottomDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ewallet_pay_password, null);
        setContentView(contentView);
        payView = contentView.findViewById(R.id.payView);
        payView.setCloseIcon(R.drawable.ewallet_close_icon);
        payView.setForgetPasswordListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EwalletRouter.SettingsRouter.toForgetPwd(context);
            }
        });
        // Forwards through the field instead of handing inputListener to the view directly,
        // because the field is still null at this point in the constructor.
        payView.setInputPasswordListener(new EwalletPayView.PasswordInputListener() {
            @Override
            public void onPasswordInput(String pwd) {
                if (inputListener != null) {
                    inputListener.onPasswordInput(pwd);
                }
            }
        });
        payView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every way the dialog closes, the close icon included, so a reopened dialog never
        // shows a previously typed password.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payView.clearPassword();
            }
        });

        // The forget-password click handler registered above stays unreachable while the link is
        // hidden here.
        payView.setForgetPasswordVisible(false);
        ViewGroup.LayoutParams layoutParams = payView.getLayoutParams();
        // Fixes the pay view height at 501 dp converted to pixels for the screen density, e.g.
        // about 1002 px at a density of 2.0.
        layoutParams.height = DensityUtils.dp2px(context, 501.0F);
        payView.setLayoutParams(layoutParams);
    }

    public PayPasswordDialog setTitle(String title) {
        payView.setTitle(title);
        return this;
    }

    public PayPasswordDialog setSubtitle(String subTitle) {
        payView.setSubtitle(subTitle);
        return this;
    }

    public PayPasswordDialog setAmount(String amount) {
        payView.setAmount(amount);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The attributes are read after super.show() and then written back with setAttributes,
        // which applies the bottom gravity and the width and height settings below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置属性让dialog在底部
        params.gravity = Gravity.BOTTOM;
        //设置dialog的宽高属性
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Removes the decor view's padding so the MATCH_PARENT width reaches both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
