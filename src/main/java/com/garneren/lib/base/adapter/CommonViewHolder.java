package com.garneren.lib.base.adapter;

import android.view.View;

import com.garneren.lib.adapter.ViewHolder;

/**
 * Row holder of CommonAdapter; the list adapter's ViewHolder (tag on the row, findViewById).
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
