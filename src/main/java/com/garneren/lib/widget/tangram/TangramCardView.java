package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.widget.GridLayout;

/**
 * The view of a {@link TangramCard}: its item views in rows of four.
 */
public class TangramCardView extends GridLayout {

    public TangramCardView(Context context) {
        super(context);
        setColumnCount(4);
    }
}
