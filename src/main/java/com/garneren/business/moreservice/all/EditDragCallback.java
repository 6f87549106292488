/*
 * Lets ItemTouchHelper drag the edit list's items in all four directions and turns swiping off.
 * Each step of a drag is passed to EditServiceAdapter.onItemMove with the two current adapter
 * positions.
 */
package com.garneren.business.moreservice.all;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long press and drag reorders the services of the edit list.
 */
public class EditDragCallback extends ItemTouchHelper.Callback {

    private final EditServiceAdapter adapter;

    public EditDragCallback(EditServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed because the items are laid out in a grid.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Always reports the move as done; onItemMove ignores any position outside the list, such
        // as -1.
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
