/*
 * Links one item class to creating and binding its view holders. SeriesAdapter calls handles() to
 * find the creator for a row, whose index becomes the row's view type.
 */
package com.garneren.lib.widget.seriesadapter.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one item class of a {@link SeriesAdapter}.
 */
public abstract class ItemCreator<T extends SeriesItem, VH extends RecyclerView.ViewHolder> {

    private final Class<T> itemClass;

    protected ItemCreator(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    boolean handles(SeriesItem item) {
        // isInstance also matches subclasses and is false for null, so a null row matches no
        // creator.
        return itemClass.isInstance(item);
    }

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, T item);
}
