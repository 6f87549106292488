/*
 * Renders one search row: a work-guide item gets its area name prepended in corner brackets before
 * the query key is coloured, any other item shows its plain highlighted title, and every row
 * registers its container as a click target.
 */
package com.garneren.business.search.more.binder;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.R;
import com.garneren.business.search.more.model.workguide.WorkGuideItem;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.util.StringUtils;

public class BanshiItemBinder extends BaseItemBinder{
    @Override
    public int getViewType() {
        return R.layout.pasc_search_banshi_item;
    }

    @Override
    public void bind(BaseViewHolder holder, String key, SearchItem item) {
        if (item instanceof WorkGuideItem){
            WorkGuideItem o = (WorkGuideItem) item;
            String title = "";
            // prefix the area name when present
            if (!StringUtils.isEmpty(o.areaCodeText)) {
                title = "【" + o.areaCodeText + "】";
            }
            title = title + item.title();
            // For areaCodeText "Downtown" and task name "Permit" the text becomes
            // "【Downtown】Permit"; highlight colours only the first match, which can fall inside
            // the bracketed prefix.
            SpannableString name = highlight(title, key);
            holder.setText(R.id.tv_title, name);
        } else {

            SpannableString name = highlight(item.title(), key);
            holder.setText(R.id.tv_title, name);
        }
        holder.addOnClickListener(R.id.ll_search_item);

    }
}
