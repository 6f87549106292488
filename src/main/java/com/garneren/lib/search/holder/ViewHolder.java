/*
 * Base holder that attaches itself to its view as the tag.
 */
package com.garneren.lib.search.holder;

import android.view.View;

public class ViewHolder {

    public ViewHolder(View view) {
        view.setTag(this);
    }
}
