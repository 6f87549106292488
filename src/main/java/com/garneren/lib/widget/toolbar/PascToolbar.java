package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.lib.widget.BackIconClickListener;
import com.garneren.lib.widget.R;

/**
 * A title bar with a back button on the left and a centred title (app:title in XML, or setTitle).
 * The back button calls the BackIconClickListener; callers may also set their own click listener
 * on getBackView(), which replaces it.
 */
public class PascToolbar extends FrameLayout {

    private final TextView backView;
    private final TextView titleView;
    private BackIconClickListener backIconClickListener;

    public PascToolbar(Context context) {
        this(context, null);
    }

    public PascToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pasc_widget_toolbar, this, true);
        backView = findViewById(R.id.pasc_toolbar_back);
        titleView = findViewById(R.id.pasc_toolbar_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PascToolbar);
        titleView.setText(a.getString(R.styleable.PascToolbar_title));
        a.recycle();
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backIconClickListener != null) {
                    backIconClickListener.onBackIconClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackIconClickListener(BackIconClickListener backIconClickListener) {
        this.backIconClickListener = backIconClickListener;
    }

    public View getBackView() {
        return backView;
    }

    public View getBackButton() {
        return backView;
    }

    public View getLeftView() {
        return backView;
    }
}
