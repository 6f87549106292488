/*
 * A centred vertical placeholder whose tip texts callers set in a chain; showError swaps in the
 * error text and shows a retry button that hides itself before calling the listener.
 */
package com.garneren.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.ecardbag.view.OnRetryListener;

/**
 * The view a list shows when it has nothing: an image, a tip and a sub-tip. showError turns it into
 * the error state, whose retry button calls the listener.
 */
public class EmptyView extends LinearLayout {

    private final TextView tipsView;
    private final TextView subTipsView;
    private final TextView retryView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated with this as parent and attached, so the layout's views become children of this
        // LinearLayout and findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.pasc_widget_empty_view, this, true);
        tipsView = findViewById(R.id.pasc_empty_tips);
        subTipsView = findViewById(R.id.pasc_empty_sub_tips);
        retryView = findViewById(R.id.pasc_empty_retry);
    }

    public EmptyView setTips(String tips) {
        tipsView.setText(tips);
        return this;
    }

    public EmptyView setSubTips(String subTips) {
        subTipsView.setText(subTips);
        return this;
    }

    public void showError(final OnRetryListener listener) {
        // Only the tip is replaced; the sub-tip keeps whatever was set before.
        tipsView.setText(R.string.pasc_widget_error_tips);
        retryView.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides before the listener runs, so a listener that calls showError
                // again shows it anew; a null listener just hides it.
                retryView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }
}
