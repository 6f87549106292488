/*
 * Shows one row per key of sectionItems, and each row builds its own four-column grid through a
 * new ItemsAdapter. All the grids share the editMode flag and the selectedItems list, which decide
 * how each service is drawn. A tap in a grid goes to onServiceClick. In edit mode it toggles the
 * selection, tells the CategoryEditListener and redraws that section's row; otherwise it calls
 * MoreServiceManager's listener. onEditItemClick takes a service out of the selection when the
 * edit list drops it.
 */
package com.garneren.business.moreservice.all;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.lib.base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类服务列表：每个分类一行（标题和四列的服务格子）。平时点击服务交给 MoreServiceManager 的回调；
 * 编辑时点击服务交给 CategoryEditListener（加入或移出“我的服务”），已选的服务带“−”，其余带“+”。
 */
public class CategoryServiceAdapter extends RecyclerView.Adapter<CategoryServiceAdapter.SectionHolder> {

    public interface CategoryEditListener {
        void onItemClick(int section, int position, MoreServiceItem item);
    }

    private final Context context;
    private final Map<String, String> sectionTitles;
    private final Map<String, List<MoreServiceItem>> sectionItems;
    /**
     * Membership is checked with the equals of MoreServiceItem, through contains and remove.
     */
    private final List<MoreServiceItem> selectedItems = new ArrayList<>();
    private CategoryEditListener categoryEditListener;
    private boolean editMode;

    public CategoryServiceAdapter(Context context, RecyclerView recyclerView,
                                  Map<String, String> sectionTitles,
                                  Map<String, List<MoreServiceItem>> sectionItems) {
        this.context = context;
        this.sectionTitles = sectionTitles;
        this.sectionItems = sectionItems;
    }

    public void setCategoryEditListener(CategoryEditListener categoryEditListener) {
        this.categoryEditListener = categoryEditListener;
    }

    /**
     * Only stores the flag; the rows show the new mode once they are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Copies the items into the adapter's own list; a null list leaves nothing selected. It does
     * not refresh the views.
     */
    public void setSelectedItems(List<MoreServiceItem> items) {
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
    }

    /**
     * A service taken out of the edit list is no longer selected.
     */
    public void onEditItemClick(int position, MoreServiceItem item) {
        // The whole list is refreshed because the service's section is not known here.
        selectedItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        // The row's section is the key at this position in the map's key order, so that order must
        // stay the same between binds. For example, with keys [a, b, c], position 1 binds section
        // b. A key missing from sectionTitles gives a null title.
        String type = new ArrayList<>(sectionItems.keySet()).get(position);
        holder.title.setText(sectionTitles.get(type));
        // A new grid adapter is made on every bind, so each rebind redraws the grid with the
        // current mode and selection.
        holder.grid.setAdapter(new ItemsAdapter(position, sectionItems.get(type)));
    }

    @Override
    public int getItemCount() {
        return sectionItems.size();
    }

    private void onServiceClick(int section, int position, MoreServiceItem item) {
        if (editMode) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }
            if (categoryEditListener != null) {
                categoryEditListener.onItemClick(section, position, item);
            }
            // Rebinding the row rebuilds its grid. This relies on the section number being the
            // same as the row's position in this adapter.
            notifyItemChanged(section);
        } else if (MoreServiceManager.getInstance().getListener() != null) {
            MoreServiceManager.getInstance().getListener().onItemClick(context, item);
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView grid;

        SectionHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            // 12dp on the left, top and right of the title, with no gap below it.
            int pad = DensityUtils.dip2px(context, 12);
            title.setPadding(pad, pad, pad, 0);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(15);
            root.addView(title);
            grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, 4));
            // The grid sits inside the outer list, so its own nested scrolling is turned off.
            grid.setNestedScrollingEnabled(false);
            root.addView(grid);
        }
    }

    /**
     * Reuses the edit list's Holder and ServiceItemViews, so a service looks the same in both
     * lists.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<EditServiceAdapter.Holder> {
        private final int section;
        private final List<MoreServiceItem> items;

        ItemsAdapter(int section, List<MoreServiceItem> items) {
            this.section = section;
            // A section with no item list shows an empty grid instead of failing.
            this.items = items == null ? new ArrayList<MoreServiceItem>() : items;
        }

        @Override
        public EditServiceAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EditServiceAdapter.Holder(new ServiceItemViews(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(final EditServiceAdapter.Holder holder, final int position) {
            final MoreServiceItem item = items.get(position);
            holder.views.bind(item, editMode, selectedItems.contains(item));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time stays correct, because every change to
                    // the grid rebuilds it through notifyItemChanged.
                    onServiceClick(section, position, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
