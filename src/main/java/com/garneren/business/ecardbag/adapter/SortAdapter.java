/*
 * Shows e-cards in an order the user can rearrange, where each row shows the card name and mini
 * icon in the same layout as the drag list. setNewData copies the given cards into the adapter's
 * own list, and moveItem reorders that list and reports the move to the RecyclerView. getData
 * returns the same list, so the caller reads the final order from it. Rows here have no click
 * handlers.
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
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class SortViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView deleteView;
        ImageView iconView;

        public SortViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.iv_delect);
            // The unbind icon view from the shared layout is looked up, but this adapter gives it
            // no image or listener.
            iconView = itemView.findViewById(R.id.iv_card);
        }
    }

    /**
     * Filled only through setNewData; moveItem reorders it in place.
     */
    private List<EcardInfoResq.EcardInfoBean> items = new ArrayList<>();
    private Context mContext;
    private SortListener sortListener;

    public SortAdapter(Context mContext, SortListener sortListener) {
        this.mContext = mContext;
        this.sortListener = sortListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_drag_item, parent, false);

        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((SortViewHolder) viewHolder, items.get(position));
    }


    /**
     * newData must not be null, because addAll reads it.
     */
    public void setNewData(List<EcardInfoResq.EcardInfoBean> newData) {
        items.clear();
        items.addAll(newData);
        notifyDataSetChanged();
    }

    public List<EcardInfoResq.EcardInfoBean> getData() {
        return items;
    }


    private void bindItem(final SortViewHolder viewHolder, final EcardInfoResq.EcardInfoBean bean) {
        viewHolder.nameView.setText(bean.name);
        if (bean.bgImgUrl != null) {
            ImageLoader.getInstance().displayWithError(bean.bgImgUrl.miniCardUrl, viewHolder.iconView,
                    R.drawable.pasc_ecard_mini_default, R.drawable.pasc_ecard_mini_default);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.pasc_ecard_mini_default);
        }
    }

    /**
     * Moves the card at from to to by swapping neighbours one step at a time, so the cards in
     * between keep their order. For example, [A,B,C,D] with from 1 and to 3 becomes [A,C,B,D],
     * then [A,C,D,B]. Both indexes must be in range, or Collections.swap throws
     * IndexOutOfBoundsException.
     */
    void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // notifyItemMoved reports one row move, matching the single shift above, instead of
        // rebinding the whole list.
        notifyItemMoved(from, to);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface SortListener {
    }
}
