/*
 * Lists not-yet-bound cards, each row showing a name, a thumbnail and an arrow. The whole row is
 * clickable and reports its card and position to the listener given at construction. setNewData
 * replaces the contents and redraws every row. getData hands out the live backing list itself, so
 * changes made through it show up in the adapter, but only after the caller notifies it.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EcardDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NotBindListResq.NotBindCard> items = new ArrayList<>();
    /**
     * May be null; clicks are then ignored.
     */
    private OnItemClickListener listener;

    public EcardDragAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_drag_item, parent, false);
        return new DragViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DragViewHolder viewHolder = (DragViewHolder) holder;
        bindItem(viewHolder, items.get(position));
    }

    public void setNewData(List<NotBindListResq.NotBindCard> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list, not a copy; callers that change it must call a notify method
     * themselves.
     */
    public List<NotBindListResq.NotBindCard> getData() {
        return items;
    }

    private void bindItem(final DragViewHolder holder, final NotBindListResq.NotBindCard data) {
        holder.nameView.setText(data.name);
        // The arrow image is set on every bind, so recycled rows always show it.
        holder.deleteIcon.setImageResource(R.drawable.pasc_ecard_right_arrow);
        // A missing bgImgUrl shows the default thumbnail directly. Otherwise the url is loaded,
        // with the same default drawable passed for both fallback arguments.
        if (data.bgImgUrl != null) {
            ImageLoader.getInstance().displayWithError(data.bgImgUrl.url, holder.cardIcon, R.drawable.pasc_ecard_mini_default,
                    R.drawable.pasc_ecard_mini_default);
        } else {
            holder.cardIcon.setImageResource(R.drawable.pasc_ecard_mini_default);
        }

        // A fresh listener replaces the previous one on each bind. The position is read when the
        // click happens, so it matches the row's current layout rather than its bind-time index.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data, holder.getLayoutPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class DragViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardIcon, deleteIcon;
        public TextView nameView;
        public View deleteView;

        public DragViewHolder(View root) {
            super(root);
            // deleteView is the row root itself, which makes the whole row the click target.
            deleteView = root;
            nameView = root.findViewById(R.id.tv_name);
            deleteIcon = root.findViewById(R.id.iv_delect);
            cardIcon = root.findViewById(R.id.iv_card);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(NotBindListResq.NotBindCard data, int position);
    }
}
