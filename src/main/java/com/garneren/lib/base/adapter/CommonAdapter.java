/*
 * Lets list adapters be written against getLayoutId and bindItem: the two overrides pass
 * SimpleListAdapter's getItemLayoutId and bindView hooks straight on to them, so a subclass
 * implements only those two.
 */
package com.garneren.lib.base.adapter;

import android.content.Context;

import com.garneren.lib.adapter.SimpleListAdapter;

import java.util.List;

/**
 * The list adapter SimpleListAdapter under the hook names getLayoutId and bindItem.
 */
public abstract class CommonAdapter<T, VH extends CommonViewHolder> extends SimpleListAdapter<T, VH> {

    public CommonAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public abstract int getLayoutId();

    public abstract void bindItem(VH holder, T item, int position);

    @Override
    public int getItemLayoutId() {
        return getLayoutId();
    }

    @Override
    public void bindView(VH holder, T item, int position) {
        // Holder, item and position are passed on unchanged and in the same order.
        bindItem(holder, item, position);
    }
}
