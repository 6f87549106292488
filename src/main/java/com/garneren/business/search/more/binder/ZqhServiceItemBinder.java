/*
 * Fills a row with a highlighted title and a highlighted content line, and registers the row
 * container for clicks.
 */
package com.garneren.business.search.more.binder;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.R;
import com.garneren.lib.search.SearchItem;

public class ZqhServiceItemBinder extends BaseItemBinder {
    @Override
    public int getViewType() {
        return R.layout.pasc_search_zqhservice_item;
    }

    @Override
    public void bind(BaseViewHolder holder, String key, SearchItem item) {
        SpannableString name = highlight(item.title(), key);
        holder.setText(R.id.tv_title, name);
        // Content is highlighted with the same key, so a match in either line is coloured; null
        // content shows as empty.
        name = highlight(item.content(), key);
        holder.setText(R.id.tv_content, name);
        holder.addOnClickListener(R.id.ll_search_item);

    }
}
