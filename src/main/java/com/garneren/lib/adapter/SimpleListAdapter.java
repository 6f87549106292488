/*
 * Feeds an AdapterView from a list and recycles rows: getView inflates a row and asks the subclass
 * for its holder only when no recycled view is given, then binds the item at that position.
 */
package com.garneren.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T, H extends ViewHolder> extends BaseAdapter {


    public List<T> data;

    public Context context;


    public SimpleListAdapter(Context context , List<T> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = createViewHolder(convertView);
        } else {
            // A recycled row carries its holder as its tag, set by the ViewHolder constructor when
            // createViewHolder built it.
            holder = (H) convertView.getTag();
        }
        bindView(holder, data.get(position), position);
        return convertView;
    }

    public abstract int getItemLayoutId();

    public abstract void bindView(H holder, T data, int position);

    public abstract H createViewHolder(View itemView);
}
