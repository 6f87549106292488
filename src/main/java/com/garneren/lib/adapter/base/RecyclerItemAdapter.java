package com.garneren.lib.adapter.base;

import android.view.View;

import java.util.List;

/**
 * A BaseRecyclerAdapter with one row layout and an ItemViewHolder per row; subclasses fill a row
 * in convert.
 */
public abstract class RecyclerItemAdapter<T, VH extends ItemViewHolder> extends BaseRecyclerAdapter<T, VH> {

    private final int layoutResId;

    public RecyclerItemAdapter(int layoutResId, List<T> data) {
        super(data);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getLayoutId() {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH createViewHolder(View itemView) {
        return (VH) new ItemViewHolder(itemView);
    }

    @Override
    public void bindData(VH holder, T item, int position) {
        convert(holder, item);
    }

    protected abstract void convert(VH holder, T item);
}
