/*
 * Inflates a card title layout into itself and lets callers set the title text.
 */
package com.garneren.lib.widget.cardheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * The title row on top of a home card; the whole row is clickable.
 */
public class PaCardHeaderView extends FrameLayout {

    private final TextView titleView;

    public PaCardHeaderView(Context context) {
        // Code-created headers go through the attribute constructor with no attributes.
        this(context, null);
    }

    public PaCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pasc_widget_card_header, this, true);
        // Looked up once after inflating; setTitle writes straight to it.
        titleView = findViewById(R.id.pasc_card_header_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
