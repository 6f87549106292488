/*
 * Shows each Suggestion of an assigned list as one grid cell built from pasc_search_assign_item.
 * The three overrides give the layout id, build an AssignViewHolder, and bind by casting the
 * holder and item to this adapter's types.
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

public class AssignAdapter extends HolderAdapter {
    public AssignAdapter(Context context, List dataSet) {
        super(context, dataSet);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pasc_search_assign_item;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder vh, Object data) {
        bindItem((AssignViewHolder) vh, (Suggestion) data);
    }

    public static class AssignViewHolder extends ViewHolder {
        TextView titleView;

        public AssignViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_assign_title);
        }
    }

    public AssignViewHolder newViewHolder(View view) {
        return new AssignViewHolder(view);
    }

    /**
     * Shortens the keyword to its first four characters plus "...", so "abcdef" shows as "abcd..."
     * while "abcd" stays as it is. A null keyword skips the length check and reaches setText
     * unchanged.
     */
    public void bindItem(AssignViewHolder holder, Suggestion bean) {
        String text = bean.keyword();
        if (text != null && text.length() > 4) {
            text = text.substring(0, 4) + "...";
        }
        holder.titleView.setText(text);
    }
}
