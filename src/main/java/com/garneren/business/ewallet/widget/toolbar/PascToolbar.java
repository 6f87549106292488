/*
 * Builds a 48dp white title bar entirely in code: a left container with the back button, a centred
 * single-line title, a right container for icons, and a one-pixel divider along the bottom edge.
 * Callers add buttons through the add methods or the lazily created close button, and get each
 * view back to attach click handling. Every button is a transparent 48dp square ImageButton made
 * by newButton.
 */
package com.garneren.business.ewallet.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;

/**
 * 钱包页面的标题栏：左侧返回键与附加按钮，居中标题，右侧图标与关闭键，底部分割线。
 */
public class PascToolbar extends RelativeLayout {

    private final LinearLayout leftContainer;
    private final LinearLayout rightContainer;
    private final ImageButton backView;
    private final TextView titleView;
    private final View divider;
    /**
     * Stays null until the first getCloseButton call creates it.
     */
    private ImageButton closeButton;

    public PascToolbar(Context context) {
        this(context, null);
    }

    public PascToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int height = dp(48);

        leftContainer = new LinearLayout(context);
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftContainer, leftParams);

        backView = newButton(R.drawable.ewallet_toolbar_ic_back);
        leftContainer.addView(backView);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The title is centred in the whole bar, not between the side containers, so its position
        // does not shift as buttons are added.
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleView, titleParams);

        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // A top margin of the height minus one pixel puts the one-pixel divider on the bar's last
        // row; for example, at density 2 the bar is 96px and the divider sits at y 95.
        dividerParams.topMargin = height - 1;
        addView(divider, dividerParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getBackView() {
        return backView;
    }

    public void setBackEnabled(boolean enabled) {
        backView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 在右侧加一个图标按钮，返回它以便设置点击。
     */
    public View addRightIcon(int iconRes) {
        ImageButton button = newButton(iconRes);
        // Inserting at index 0 puts each new icon leftmost, so a close button appended by
        // getCloseButton stays at the far right.
        rightContainer.addView(button, 0);
        return button;
    }

    /**
     * 在左侧加一个图标按钮（取代返回键的位置），返回它以便设置点击。
     */
    public View addLeftImageButton(int iconRes) {
        // The back button is hidden rather than removed, so setBackEnabled(true) can show it again
        // beside the added button.
        backView.setVisibility(GONE);
        ImageButton button = newButton(iconRes);
        leftContainer.addView(button);
        return button;
    }

    /**
     * 右侧的关闭键，第一次取用时加上。
     */
    public View getCloseButton() {
        if (closeButton == null) {
            closeButton = newButton(R.drawable.ewallet_close_icon);
            rightContainer.addView(closeButton);
        }
        return closeButton;
    }

    private ImageButton newButton(int iconRes) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels by the display density and truncates, so 48dp at density 2.75
        // gives 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
