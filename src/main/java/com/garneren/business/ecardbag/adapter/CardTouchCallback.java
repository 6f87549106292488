/*
 * Lets an ItemTouchHelper reorder the items of a SortAdapter by dragging, with swiping turned off.
 * Each drag step moves the data through the adapter's moveItem. The dragging flag is set when a
 * drag starts. When the drag finishes, onSelectedChanged with the idle state or clearView sees the
 * flag, clears it and calls OnEndListener.onEnd.
 */
package com.garneren.business.ecardbag.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class CardTouchCallback extends ItemTouchHelper.Callback {

    private SortAdapter adapter;
    private OnEndListener listener;
    /**
     * True from the start of a drag until onSelectedChanged(IDLE) or clearView handles its end;
     * whichever runs first resets it, so the other does not call onEnd a second time for the same
     * drag.
     */
    private boolean dragging;

    public CardTouchCallback(SortAdapter adapter, OnEndListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        SortAdapter adapter = (SortAdapter) recyclerView.getAdapter();
        int position = viewHolder.getLayoutPosition();
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Drag is allowed in all four directions, so items can move across rows as well as along
        // them. The swipe flags are 0, so a swipe never leads to onSwiped.
        return makeMovementFlags(dragFlags,0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Adapter positions are used because they reflect the moves already made earlier in the
        // same drag, which a layout position may not show until the next layout pass.
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动 ViewHolder 的position
        int toPosition = target.getAdapterPosition();//得到目标 ViewHolder 的 position
        int position = viewHolder.getLayoutPosition();
        //添加数据源交换 数据
        adapter.moveItem(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move was applied, so the dragged holder keeps
        // its new slot and later targets produce further onMove calls.
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, viewHolder, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 当手指松开一切都恢复
        if(dragging && listener != null){
            dragging = false;
            listener.onEnd();
        }
        SortAdapter.SortViewHolder obj = (SortAdapter.SortViewHolder) viewHolder;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (dX != 0 && dY != 0 || isCurrentlyActive) {
            SortAdapter adapter = (SortAdapter) recyclerView.getAdapter();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // 当手指拖住某个view或松开时调用
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Marks a drag in progress so that the next idle state or clearView knows a drag has
            // finished.
            dragging = true;
            SortAdapter.SortViewHolder obj = (SortAdapter.SortViewHolder) viewHolder;
        }else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            if(dragging && listener != null){
                dragging = false;
                listener.onEnd();
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Receives one onEnd call after each completed drag, so the caller can act on the final order.
     */
    public interface OnEndListener{
        void onEnd();
    }
}
