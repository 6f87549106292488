/*
 * Compound row view showing a title, subtitle and status inflated from one layout, with setters
 * that return the view so calls can be chained.
 */
package com.garneren.business.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.business.mine.R;

public class ItemUsePermissionView extends FrameLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView statusView;

    public ItemUsePermissionView(Context context) {
        super(context);
    }

    public ItemUsePermissionView(Context context, AttributeSet attrs) {
        // Only this attribute constructor inflates the layout and finds the three text views; the
        // setters rely on these fields being set.
        super(context, attrs);
        View itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_use_permission, this);
        titleView = itemView.findViewById(R.id.item_up_title_tv);
        subtitleView = itemView.findViewById(R.id.item_up_subtitle_tv);
        statusView = itemView.findViewById(R.id.item_up_status_tv);
    }

    public ItemUsePermissionView setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * The subtitle takes only a string resource, while the status accepts either a resource or
     * plain text.
     */
    public ItemUsePermissionView setSubtitle(int resId) {
        subtitleView.setText(resId);
        return this;
    }

    public ItemUsePermissionView setStatus(String status) {
        statusView.setText(status);
        return this;
    }

    public ItemUsePermissionView setStatus(int resId) {
        statusView.setText(resId);
        return this;
    }
}
