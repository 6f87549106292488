/*
 * Shows related cards as a checklist, where each row is a SimpleCardView with a select icon.
 * Selection lives in two places that row taps keep in step: each RelationCard's selected flag,
 * which picks the icon, and the selectedItems list returned by getSelectedItems. setNewData
 * replaces the items and refills selectedItems with all of them. A tap flips one card's flag, adds
 * the card to or removes it from selectedItems, tells the listener and redraws every row.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.view.SimpleCardView;
import com.garneren.lib.ecardbag.net.resq.RelationListResq.RelationCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联卡选择列表
 */
public class RelevancyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    class RelevancyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView selectIcon;
        SimpleCardView simpleCardView;

        public RelevancyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectIcon = itemView.findViewById(R.id.iv_select);
            simpleCardView = itemView.findViewById(R.id.simple_card);
        }
    }

    private List<RelationCard> items = new ArrayList<>();
    /**
     * getSelectedItems returns this list itself, so callers read the live selection.
     */
    private List<RelationCard> selectedItems = new ArrayList<>();

    private Context mContext;
//    select listener

    private OnSelectionChangedListener selectionListener;

    public RelevancyAdapter(Context mContext, OnSelectionChangedListener selectionListener) {
        this.mContext = mContext;
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_relevancy_item, parent, false);

        return new RelevancyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RelevancyViewHolder) holder, items.get(position));
    }


    /**
     * newData must not be null, because addAll reads it.
     */
    public void setNewData(List<RelationCard> newData) {
        items.clear();
        items.addAll(newData);

        // 默认全部选中
        selectedItems.clear();
        selectedItems.addAll(items);

        notifyDataSetChanged();
    }


    private void bindItem(RelevancyViewHolder viewHolder, final RelationCard relationCard) {
        // A card without bgImgUrl passes an empty URL to SimpleCardView instead of dereferencing
        // null.
        if (relationCard.bgImgUrl != null) {
            viewHolder.simpleCardView.setData(relationCard.name, relationCard.deptName, relationCard.bgImgUrl.simpleCardUrl);
        } else {
            viewHolder.simpleCardView.setData(relationCard.name, relationCard.deptName, "");
        }
        if (relationCard.selected) {
            viewHolder.selectIcon.setImageResource(R.drawable.pasc_ecard_select_select);
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.pasc_ecard_select_normal);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove drops the first element equal to this card. The listener runs after the
                // list has changed, so it can read the new selection.
                relationCard.selected = !relationCard.selected;
                if (relationCard.selected) {
                    selectedItems.add(relationCard);
                } else {
                    selectedItems.remove(relationCard);
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
                // A full refresh redraws every row's icon, although only this card's flag changed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public List<RelationCard> getSelectedItems() {
        return selectedItems;
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged();
    }
}
