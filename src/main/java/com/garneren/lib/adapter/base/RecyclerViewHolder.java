package com.garneren.lib.adapter.base;

import android.view.View;

/**
 * The row holder of RecyclerAdapter; the same chainable holder as ItemViewHolder.
 */
public class RecyclerViewHolder extends ItemViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
