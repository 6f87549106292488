package com.garneren.lib.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder with chainable setters. setVisible hides a view as INVISIBLE (it keeps its space),
 * setShown as GONE.
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ItemViewHolder setShown(int id, boolean shown) {
        getView(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Clicks on this child go to the adapter's OnItemChildClickListener with the row's position.
     */
    public ItemViewHolder addOnClickListener(int id) {
        getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.dispatchItemChildClick(v, getAdapterPosition());
                }
            }
        });
        return this;
    }
}
