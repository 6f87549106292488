/*
 * A payment password panel built in code as a vertical stack: title bar, optional subtitle and
 * amount, a 6-cell EwalletPassWordView, a forget-password link, a weighted spacer and an
 * EwalletKeyboardView. Keypad taps go to inputDigit and deleteDigit. These keep the digits in a
 * StringBuilder and mirror its length into the cell view. When the sixth digit arrives, the
 * listener gets the password once; further digits are ignored until a delete or clearPassword.
 * Setters change the texts, the icon, the listeners and the visibility of the optional rows.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付密码输入面板：标题栏（关闭键、标题）、副标题、金额、6 位密码格、忘记密码、数字键盘。
 * 输满 6 位时把密码交给 PasswordInputListener，随后可用 clearPassword 清空。
 */
public class EwalletPayView extends LinearLayout {

    /**
     * This is called from inside the key tap handler with the complete 6-digit string.
     */
    public interface PasswordInputListener {
        void onPasswordInput(String pwd);
    }

    private static final int PASSWORD_LENGTH = 6;

    private final ImageView closeView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView amountView;
    private final EwalletPassWordView passWordView;
    private final TextView forgetView;
    /**
     * Holds the entered digits; inputDigit stops at PASSWORD_LENGTH, so it never grows longer.
     */
    private final StringBuilder password = new StringBuilder();
    private PasswordInputListener inputListener;

    public EwalletPayView(Context context) {
        this(context, null);
    }

    public EwalletPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The close icon is pinned left and the title centred in a 48dp bar. The icon shows
        // nothing until setCloseIcon is called.
        RelativeLayout titleBar = new RelativeLayout(context);
        closeView = new ImageView(context);
        closeView.setPadding(dp(15), 0, dp(15), 0);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(closeView, closeParams);
        titleView = newText(context, 17, "#333333");
        titleView.setText("请输入支付密码");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        subtitleView = newText(context, 14, "#999999");
        // The subtitle and amount start hidden and appear only when given non-empty text.
        subtitleView.setVisibility(GONE);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        amountView = newText(context, 28, "#333333");
        amountView.setVisibility(GONE);
        addView(amountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        passWordView = new EwalletPassWordView(context);
        LayoutParams pwdParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
        pwdParams.setMargins(dp(20), dp(20), dp(20), 0);
        addView(passWordView, pwdParams);

        forgetView = newText(context, 14, "#4A90E2");
        forgetView.setText("忘记密码？");
        forgetView.setGravity(Gravity.RIGHT);
        forgetView.setPadding(dp(20), dp(12), dp(20), dp(12));
        addView(forgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With weight 1 and zero height the spacer takes all leftover space, which pushes the
        // keyboard to the bottom.
        View spacer = new View(context);
        addView(spacer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // The base keypad's extra key is empty, so only digits and delete reach these handlers.
        EwalletKeyboardView keyboard = new EwalletKeyboardView(context) {
            @Override
            protected void onKey(String key) {
                inputDigit(key);
            }

            @Override
            protected void onDeleteKey() {
                deleteDigit();
            }
        };
        addView(keyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the cell count to 6 and shows no dots.
        passWordView.updateInput(0, PASSWORD_LENGTH);
    }

    private TextView newText(Context context, int sizeSp, String color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.parseColor(color));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Converts dp to whole pixels for this screen, truncating: 15dp at density 2.625 is 39.375,
     * which gives 39.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void inputDigit(String digit) {
        // Once 6 digits are held, taps do nothing, so the listener below fires only on the step
        // from 5 digits to 6.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        passWordView.updateInput(password.length(), PASSWORD_LENGTH);
        // With no listener set, the full password simply stays until it is deleted or cleared.
        if (password.length() == PASSWORD_LENGTH && inputListener != null) {
            inputListener.onPasswordInput(password.toString());
        }
    }

    private void deleteDigit() {
        // Delete on an empty password is ignored.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            passWordView.updateInput(password.length(), PASSWORD_LENGTH);
        }
    }

    public void clearPassword() {
        // Resets both the digits and the dots, so a new entry can trigger the listener again.
        password.setLength(0);
        passWordView.updateInput(0, PASSWORD_LENGTH);
    }

    public void setCloseIcon(int resId) {
        closeView.setImageResource(resId);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setForgetPasswordListener(View.OnClickListener listener) {
        forgetView.setOnClickListener(listener);
    }

    public void setForgetPasswordVisible(boolean visible) {
        forgetView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputPasswordListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // Null or empty text hides the row.
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
        amountView.setVisibility(amount == null || amount.isEmpty() ? GONE : VISIBLE);
    }
}
