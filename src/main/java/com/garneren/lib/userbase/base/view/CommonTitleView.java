package com.garneren.lib.userbase.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.userbase.R;

/**
 * Title bar of the account screens: a back icon (id iv_title_left, the click target the screens
 * test for) and the title given as android:text in the layout.
 */
public class CommonTitleView extends RelativeLayout {

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_view_common_title, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.user_tv_title)).setText(a.getText(0));
        a.recycle();
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        findViewById(R.id.iv_title_left).setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setOnLeftClickListener(listener);
    }
}
