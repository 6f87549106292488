/*
 * Lists e-cards in an editable list, where each row shows the card name, its mini icon and an
 * unbind button. setNewData copies the given cards into the adapter's own list and redraws every
 * row. getData hands back that same list, so callers see and change the adapter's contents
 * directly. A tap on the unbind button only reports the bean and its row position to the
 * OnUnbindListener; the adapter itself removes nothing.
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
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq.EcardInfoBean;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    class DragViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView deleteView;
        ImageView iconView;

        public DragViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.iv_delect);
            iconView = itemView.findViewById(R.id.iv_card);
        }
    }

    /**
     * Filled only by setNewData, which replaces the whole contents each time.
     */
    private List<EcardInfoBean> items = new ArrayList<>();
    private Context mContext;
//    select listener

    private OnUnbindListener unbindListener;

    public DragAdapter(Context mContext, OnUnbindListener unbindListener) {
        this.mContext = mContext;
        this.unbindListener = unbindListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_drag_item, parent, false);

        return new DragViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((DragViewHolder) viewHolder, items.get(position));
    }


    /**
     * newData must not be null, because addAll reads it.
     */
    public void setNewData(List<EcardInfoBean> newData) {
        items.clear();
        items.addAll(newData);
        notifyDataSetChanged();
    }

    public List<EcardInfoBean> getData() {
        return items;
    }


    private void bindItem(final DragViewHolder viewHolder, final EcardInfoBean bean) {
        viewHolder.nameView.setText(bean.name);
        // The mini card URL is used here, not the full card background used by the card list.
        if (bean.bgImgUrl != null) {
            // A null bgImgUrl shows the default mini card icon.
            ImageLoader.getInstance().displayWithError(bean.bgImgUrl.miniCardUrl, viewHolder.iconView,
                    R.drawable.pasc_ecard_mini_default, R.drawable.pasc_ecard_mini_default);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.pasc_ecard_mini_default);
        }

        // The layout position is read at click time, so it matches the row's current place even
        // after the list has changed.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindListener != null) {
                    unbindListener.onUnbind(bean, viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.deleteView.setImageResource(R.drawable.pasc_ecard_unbind_icon);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnUnbindListener {

        void onUnbind(EcardInfoBean bean, int position);

    }
}
