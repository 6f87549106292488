/*
 * Shows card detail info as name/value rows in a RecyclerView, one inflated layout per row.
 * setNewData replaces the whole list and redraws it. The first row acts as a header: it shows a
 * divider, and its value is coloured by whether it matches a status string resource. Every other
 * row hides the divider and uses a single tip colour.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;

import java.util.ArrayList;
import java.util.List;

public class EcardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Never reassigned, only cleared and refilled, so the caller's list is copied in rather than
     * held.
     */
    private List<EcardDetailResq.EcardDetailInfo> items = new ArrayList<>();

    public EcardDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_detial_item, parent, false);
        return new DetailViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DetailViewHolder viewHolder = (DetailViewHolder) holder;
        bindItem(viewHolder, items.get(position));
    }

    /**
     * data must not be null, since addAll on null throws NullPointerException; an empty list
     * leaves the view with no rows.
     */
    public void setNewData(List<EcardDetailResq.EcardDetailInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    private void bindItem(final DetailViewHolder holder, final EcardDetailResq.EcardDetailInfo data) {
        // Checks the holder's layout position rather than the position passed to onBindViewHolder,
        // so the header styling goes to whatever sits first in the current layout.
        if (holder.getLayoutPosition() == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            // A value equal to the resource string gets the normal colour; any other value,
            // including null, gets the other colour.
            if (mContext.getResources().getString(R.string.pasc_ecard_detial_accout_nomarl).equals(data.value)) {
              holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_detial_nomarl_color));
            }else {
                holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_detial_unEnbal_color));
            }
        }else {
            // Both branches set visibility and colour, so a holder recycled from row 0 does not
            // keep its divider or status colour.
            holder.lineView.setVisibility(View.GONE);
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_tip_color));
        }

        holder.nameView.setText(data.name);
        holder.valueView.setText(data.value);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView, nameView;
        public View lineView;

        public DetailViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.tv_name);
            valueView = root.findViewById(R.id.tv_value);
            lineView =  root.findViewById(R.id.view_line_10);
        }

    }
}
