/*
 * Rotates news titles in a 40dp ViewFlipper, one single-line title at a time, advancing every 3000
 * ms when there is more than one. A tap on a title posts MarqueeNewsClickEvent on the default
 * EventBus, with the title's index and the whole list.
 */
package com.garneren.business.workspace.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.garneren.lib.workspace.bean.NewsItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One news title at a time, the next every three seconds; a tap on a title posts
 * MarqueeNewsClickEvent(position, news).
 */
public class MarqueeNewsView extends BaseCardView {

    private ViewFlipper flipper;

    public MarqueeNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(3000);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40)));
    }

    public void setNews(final List<NewsItem> news) {
        // Stopping and clearing first means a repeated call replaces the old titles and timer
        // instead of adding to them.
        flipper.stopFlipping();
        flipper.removeAllViews();
        for (int i = 0; i < news.size(); i++) {
            // A final copy of the loop index for the click listener. The event's position is this
            // index into news.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(news.get(i).getTitle());
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xFF333333);
            title.setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MarqueeNewsClickEvent(position, news));
                }
            });
            flipper.addView(title);
        }
        // A single title stays still, and an empty list leaves the flipper empty. Visibility is
        // not changed here.
        if (news.size() > 1) {
            flipper.startFlipping();
        }
    }
}
