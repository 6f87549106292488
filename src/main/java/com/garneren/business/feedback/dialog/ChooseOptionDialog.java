/*
 * A bottom-anchored dialog with two options and a cancel button, built from a caller-supplied
 * layout that must contain TextViews with ids tv_first, tv_second and tv_cancel. setupLayout sets
 * the content a second time from a fresh inflation and finds the three views again, so
 * setOnOptionClickListener must be called after construction to bind to the views shown.
 */
package com.garneren.business.feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.feedback.R;
import com.garneren.lib.base.util.ScreenUtils;

public class ChooseOptionDialog extends Dialog {
    private TextView tv_first, tv_second, tv_cancel;
    /**
     * @param context 上下文
     * @param layout  要加载的布局文件
     */
    public ChooseOptionDialog(Context context, int layout) {
        super(context, R.style.choose_option_dialog);
        setContentView(layout);
        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_cancel = findViewById(R.id.tv_cancel);
        setupLayout(context, layout);
    }

    /**
     * 设置布局样式
     */
    private void setupLayout(Context context, int layout) {
        // The content spans the full screen width from ScreenUtils, and with decor padding removed
        // and gravity BOTTOM the dialog sits flush at the bottom edge.
        int screenWidth = ScreenUtils.getScreenWidth();
        View view = LayoutInflater.from(context).inflate(layout, null);
        // 设置布局
        setContentView(view);
        // 遍历布局控件
        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_cancel = findViewById(R.id.tv_cancel);

        // Layout params are read after setContentView because a view inflated with a null parent
        // has none until it is attached; the cast requires those params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        params.width = screenWidth;
        view.setLayoutParams(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // 设置Dialog显示的位置为底部
        getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Both options notify the listener and then dismiss, and a null listener still dismisses.
     * Cancel only dismisses and calls nothing.
     */
    public void setOnOptionClickListener(final OptionClickListener listener) {
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFirst();
                }
                dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecond();
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OptionClickListener {
        void onFirst();

        void onSecond();
    }

}
