/*
 * Holds the user's own copy of the service list while it is edited. Three paths change that list:
 * a tap on an item removes it, onItemClick from the category list adds or removes a service, and a
 * drag through EditDragCallback swaps entries. Each change sends the matching RecyclerView
 * notification. getDataList hands out the list itself, so a caller reads the edited order
 * directly.
 */
package com.garneren.business.moreservice.all;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.moreservice.all.data.MoreServiceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑“我的服务”的列表：点击一项把它移出列表，拖动调整顺序；在分类列表中点击的服务加入或移出。
 */
public class EditServiceAdapter extends RecyclerView.Adapter<EditServiceAdapter.Holder> {

    public interface EditItemListener {
        void onEditItemClick(int position, MoreServiceItem item);
    }

    private final ArrayList<MoreServiceItem> dataList = new ArrayList<>();
    private EditItemListener editItemListener;

    public void setEditItemListener(EditItemListener editItemListener) {
        this.editItemListener = editItemListener;
    }

    /**
     * Returns the live list, not a copy; changing it without a notify call leaves the views out of
     * step.
     */
    public ArrayList<MoreServiceItem> getDataList() {
        return dataList;
    }

    /**
     * Takes a copy of data, so the edits stay apart from the list shown before editing.
     */
    public void setDataList(List<MoreServiceItem> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A service tapped in the category list: added when it is not in the list, else taken out.
     */
    public void onItemClick(int section, int position, MoreServiceItem item) {
        // Found with the equals of MoreServiceItem, so a service added twice is taken out instead.
        int index = dataList.indexOf(item);
        if (index >= 0) {
            dataList.remove(index);
            notifyItemRemoved(index);
        } else {
            dataList.add(item);
            // A new service always goes to the end of the list.
            notifyItemInserted(dataList.size() - 1);
        }
    }

    void onItemMove(int from, int to) {
        // Rejects -1 and any position outside the list.
        if (from < 0 || to < 0 || from >= dataList.size() || to >= dataList.size()) {
            return;
        }
        Collections.swap(dataList, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new ServiceItemViews(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MoreServiceItem item = dataList.get(position);
        // Every item in this list is drawn as being edited and already selected.
        holder.views.bind(item, true, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, because earlier removals
                // shift it; -1 means the item is already being removed.
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                dataList.remove(index);
                notifyItemRemoved(index);
                if (editItemListener != null) {
                    // The listener gets the index the item had before it was removed.
                    editItemListener.onEditItemClick(index, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ServiceItemViews views;

        Holder(ServiceItemViews views) {
            super(views.root);
            this.views = views;
        }
    }
}
