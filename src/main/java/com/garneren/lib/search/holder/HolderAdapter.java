package com.garneren.lib.search.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data set: each row is inflated from getItemLayoutId once, its holder is
 * kept as the row's tag (see ViewHolder) and bound again when the row is reused.
 */
public abstract class HolderAdapter extends BaseAdapter {

    protected Context context;
    private List dataSet;

    public HolderAdapter(Context context, List dataSet) {
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            holder = createViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, getItem(position));
        return convertView;
    }

    public abstract int getItemLayoutId();

    public abstract ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(ViewHolder holder, Object data);
}
