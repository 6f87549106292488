/*
 * Wraps a row view and stores itself as that view's tag, which SimpleListAdapter reads back to
 * reuse the holder.
 */
package com.garneren.lib.adapter;

import android.view.View;

public class ViewHolder {
    public View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
