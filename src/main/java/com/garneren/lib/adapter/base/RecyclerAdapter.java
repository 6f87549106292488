package com.garneren.lib.adapter.base;

import android.view.View;

import java.util.List;

/**
 * A BaseRecyclerAdapter with one row layout and a RecyclerViewHolder per row; subclasses fill a
 * row in convert, which also gets its position.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerViewHolder> extends BaseRecyclerAdapter<T, VH> {

    private final int layoutResId;

    public RecyclerAdapter(int layoutResId, List<T> data) {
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
        return (VH) new RecyclerViewHolder(itemView);
    }

    @Override
    public void bindData(VH holder, T item, int position) {
        convert(holder, item, position);
    }

    protected abstract void convert(VH holder, T item, int position);
}
