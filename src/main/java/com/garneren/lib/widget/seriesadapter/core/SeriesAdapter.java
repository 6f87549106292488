/*
 * Keeps its own copy of the rows. Each row's view type is the index of the first config creator
 * that handles it, and that same index picks the creator that makes and binds the row's holders.
 */
package com.garneren.lib.widget.seriesadapter.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over rows of several kinds: each row is shown by the first creator of
 * the config that handles its class.
 */
public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SeriesConfig config;
    /**
     * updateItems copies into this list, so later changes to the caller's list reach the adapter
     * only through another updateItems.
     */
    private final List<SeriesItem> items = new ArrayList<>();

    public SeriesAdapter(SeriesConfig config) {
        this.config = config;
    }

    /**
     * Replaces all rows; null clears them.
     */
    public void updateItems(List<SeriesItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SeriesItem item = items.get(position);
        // Order matters: with a creator for a base class at index 0 and one for its subclass at
        // index 1, a subclass row gets type 0.
        for (int i = 0; i < config.creators.size(); i++) {
            if (config.creators.get(i).handles(item)) {
                return i;
            }
        }
        // A row that no creator handles fails here, before any holder is made for it.
        throw new IllegalStateException("no creator for " + item.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return config.creators.get(viewType)
                .onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's view type instead of a fresh lookup, so the creator that made the
        // holder also binds it; the unchecked call passes the row as that creator's item type.
        config.creators.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }
}
