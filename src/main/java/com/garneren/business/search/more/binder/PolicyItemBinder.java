/*
 * Fills a policy row: the title and the content, which goes into the department-name view, both
 * get the query key coloured, while the date is shown unchanged.
 */
package com.garneren.business.search.more.binder;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.R;
import com.garneren.lib.search.SearchItem;

public class PolicyItemBinder extends BaseItemBinder{
    @Override
    public int getViewType() {
        return R.layout.pasc_search_policy_item;
    }

    @Override
    public void bind(BaseViewHolder holder, String key, SearchItem item) {
        SpannableString name = highlight(item.title(), key);
        holder.setText(R.id.tv_title, name);
        holder.addOnClickListener(R.id.ll_search_item);

        // Null content becomes an empty span through highlight.
        name = highlight(item.content(), key);
        holder.setText(R.id.tv_department_name, name);
        holder.setText(R.id.tv_date, item.date());
    }
}
