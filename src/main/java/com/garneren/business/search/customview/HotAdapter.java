/*
 * Fills the hot-search grid with Suggestions, one pasc_search_hot_item per entry. The overrides
 * supply the layout, create a HotViewHolder and bind each item through bindHotItem after casting
 * it to Suggestion.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.lib.search.holder.HolderAdapter;
import com.garneren.lib.search.holder.Suggestion;
import com.garneren.lib.search.holder.ViewHolder;

import java.util.List;

/**
 * hot search 的热搜
 */
public class HotAdapter extends HolderAdapter {
    public HotAdapter(Context context, List dataSet) {
        super(context, dataSet);
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pasc_search_hot_item;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newHotHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder vh, Object data) {
        bindHotItem((HotViewHolder) vh, (Suggestion) data);
    }


    public static class HotViewHolder extends ViewHolder {
        TextView titleView;

        public HotViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_hot_title);
        }
    }

    public HotViewHolder newHotHolder(View view) {
        return new HotViewHolder(view);
    }

    /**
     * Keywords longer than ten characters are cut to ten and followed by "...": a 12-character
     * keyword shows as 13 characters. Exactly ten characters are shown unchanged.
     */
    public void bindHotItem(HotViewHolder holder, Suggestion bean) {
        String text = bean.keyword();
        if (text.length() > 10) {
            text = text.substring(0, 10) + "...";
        }
        holder.titleView.setText(text);
    }
}
