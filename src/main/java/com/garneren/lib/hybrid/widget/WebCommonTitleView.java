/*
 * Title bar that inflates its layout into itself and keeps the back icon and title views, so
 * callers only set the text and the back click.
 */
package com.garneren.lib.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.hybrid.R;

/**
 * 网页页面与无网络页的标题栏：左侧返回图标与居中标题。
 */
public class WebCommonTitleView extends RelativeLayout {

    private final ImageView leftIv;
    private final TextView titleTv;

    public WebCommonTitleView(Context context) {
        this(context, null);
    }

    public WebCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, so the two
        // findViewById calls below find them; both fields then stay fixed for the view's life.
        LayoutInflater.from(context).inflate(R.layout.hybrid_view_web_title, this);
        leftIv = findViewById(R.id.hybrid_iv_title_left);
        titleTv = findViewById(R.id.hybrid_tv_title);
    }

    /**
     * Exposes the icon so callers can change or hide it, beyond setting its click listener.
     */
    public ImageView getLeftIv() {
        return leftIv;
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftIv.setOnClickListener(listener);
    }

    public void setTitleText(CharSequence title) {
        titleTv.setText(title);
    }
}
