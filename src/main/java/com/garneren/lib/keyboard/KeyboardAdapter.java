/*
 * Renders each label of a key list as a fixed-height TextView cell for a grid. The adapter keeps
 * the caller's own list rather than a copy, so that list's order decides the positions, and the
 * last position is always treated as the delete key.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The keypad's keys in a grid: the digits as given, the blank key empty, and the last key the
 * delete key ("删除") when setShowDelete(true).
 */
public class KeyboardAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> values;
    private boolean showDelete;

    public KeyboardAdapter(Context context, ArrayList<String> values) {
        this.context = context;
        this.values = values;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // If the grid is already showing, this relabels the last cell at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are assumed to be TextViews made below. Only new views get the styling
        // and the 54dp height; reused ones keep what they have.
        TextView key = (TextView) convertView;
        if (key == null) {
            key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.parseColor("#333333"));
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                    context.getResources().getDisplayMetrics());
            key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        boolean deleteKey = position == values.size() - 1;
        key.setText(deleteKey && showDelete ? "删除" : values.get(position));
        // Empty non-delete keys, such as a blank extra key, take the keypad's grey so they look
        // like a gap; every other key is white.
        key.setBackgroundColor(values.get(position).isEmpty() && !deleteKey
                ? Color.parseColor("#D2D5DB") : Color.WHITE);
        return key;
    }
}
