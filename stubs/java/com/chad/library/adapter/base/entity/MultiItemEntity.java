// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here serves:
// a small replacement written from the project's callers, on the support RecyclerView 28.0.0.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}; its type picks the layout
 * the adapter registered for it with addItemType.
 */
public interface MultiItemEntity {

    int getItemType();
}
