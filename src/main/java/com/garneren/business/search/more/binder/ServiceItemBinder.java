/*
 * Fills a service row from a SearchSourceItem. The name is coloured either over a stored start/end
 * range or at the first match of the query key. The icon falls back to a default drawable. Items
 * of any other type only get the click listener.
 */
package com.garneren.business.search.more.binder;

import android.text.SpannableString;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.R;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.search.util.StringUtils;

public class ServiceItemBinder extends BaseItemBinder{
    @Override
    public int getViewType() {
        return R.layout.pasc_search_service_item;
    }

    @Override
    public void bind(BaseViewHolder holder, String key, SearchItem item) {
        if (item instanceof SearchSourceItem){
            SearchSourceItem o = (SearchSourceItem) item;
            SpannableString name;
            // A positive end selects the stored range: start 2 and end 5 colour characters 2 to 4,
            // while end 0 falls back to searching for the key.
            if (o.end > 0) {
                name = highlightRange(o.name, o.start, o.end);
            } else {
                name = highlight(o.name, key);
            }

            holder.setText(R.id.tv_title, name);

            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            // With no icon value the loader is skipped; otherwise the same default drawable is
            // shown if loading fails.
            if (StringUtils.isEmpty(o.icon())) {
                imageView.setImageResource(R.drawable.search_icon_default);
            } else {
                ImageLoader.getInstance().displayWithError(o.icon(), imageView, R.drawable.search_icon_default, -1);
            }
        }
        holder.addOnClickListener(R.id.ll_search_item);

    }
}
