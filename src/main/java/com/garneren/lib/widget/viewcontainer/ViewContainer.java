/*
 * A FrameLayout that shows exactly one group of children at a time. The empty view is inflated
 * lazily on first use and appended as the last child. After that, showContent and showEmpty walk
 * all children and set their visibility.
 */
package com.garneren.lib.widget.viewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * Holds the content views declared inside it in XML, plus an empty view of its own, and shows one
 * of them at a time.
 */
public class ViewContainer extends FrameLayout {

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyMessage;

    public ViewContainer(Context context) {
        this(context, null);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getEmptyView() {
        if (emptyView == null) {
            // The view is inflated without attaching, then added with addView, so it lands after
            // the XML children.
            emptyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pasc_widget_view_container_empty, this, false);
            emptyImage = emptyView.findViewById(R.id.pasc_container_empty_image);
            emptyMessage = emptyView.findViewById(R.id.pasc_container_empty_message);
            // Stays hidden until showEmpty, so creating it for setEmptyImage or setEmptyMessage
            // changes nothing on screen.
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }
        return emptyView;
    }

    public void setEmptyImage(int resId) {
        // Called for its side effect, so that emptyImage and emptyMessage are set before use.
        getEmptyView();
        emptyImage.setImageResource(resId);
    }

    public void setEmptyMessage(int resId) {
        getEmptyView();
        emptyMessage.setText(resId);
    }

    /**
     * Shows the child with the given id and hides the others.
     */
    public void showContent(int viewId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child whose id matches becomes visible; with no match, all children end up
            // hidden, the empty view included.
            child.setVisibility(child.getId() == viewId ? VISIBLE : GONE);
        }
    }

    public void showEmpty() {
        // Creates the empty view if needed before the loop, so it is among the children being
        // walked.
        View empty = getEmptyView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == empty ? VISIBLE : GONE);
        }
    }
}
