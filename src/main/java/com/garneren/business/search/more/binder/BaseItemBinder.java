/*
 * Shared base for the search row binders. convert stores the row's view holder and passes
 * SearchItem entities on to the subclass bind. The two highlight helpers colour part of a string
 * with the search theme colour. They read that colour through the stored holder, so they work only
 * after convert has run for the current row.
 */
package com.garneren.business.search.more.binder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.business.search.R;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.SpanConverter;

public abstract class BaseItemBinder extends SpanConverter {
    /**
     * Replaced on every convert call; highlight and highlightRange resolve the colour resource
     * through this holder's context.
     */
    private BaseViewHolder holder;
    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, String key, Context context) {
        this.holder = holder;
        if (entity instanceof SearchItem && entity != null){
            bind(holder, key, (SearchItem) entity);
        }
    }

    public abstract void bind(BaseViewHolder holder, String key, SearchItem item);

    // colours the first occurrence of the key in the text
    @Override
    public SpannableString highlight(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(text);
        if (!TextUtils.isEmpty(key)) {
            int index = text.indexOf(key);
            // For text "apply passport" and key "pass", indexOf gives 6 and the span covers 6 to
            // 10; when the key is absent the text is returned uncoloured.
            if (index >= 0) {
                sp.setSpan(new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.search_theme_color)),
                        index, index + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sp;
    }

    @Override
    public SpannableString highlightRange(String text, int start, int end) {
        // Null or empty text yields an empty SpannableString rather than null.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(text);
        // Callers must keep 0 <= start <= end <= text length, because setSpan throws for a range
        // outside the text.
        sp.setSpan(new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.search_theme_color)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
