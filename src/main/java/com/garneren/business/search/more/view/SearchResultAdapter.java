/*
 * Flattens search results into one list of MultiItemEntity rows and draws each row by its view
 * type. The constructor registers the group header layout and every converter layout of the SCENE
 * registry as item types, so a row's getItemType must match one of them. setGroups puts a
 * GroupTitle row before each group's items, setItems shows a flat list, and addItems appends to
 * it. The query kept by the two setters is handed to the converter when convert draws an item.
 */
package com.garneren.business.search.more.view;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.business.search.R;
import com.garneren.business.search.SearchTypes;
import com.garneren.lib.search.ConverterRegistry;
import com.garneren.lib.search.ItemConverter;
import com.garneren.lib.search.SearchGroup;
import com.garneren.lib.search.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result rows: each SearchItem drawn by the ItemConverter registered for its type (its view
 * type is the converter's layout), and on the home screen a title row before each group.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private String query;

    public SearchResultAdapter() {
        super(new ArrayList<MultiItemEntity>());
        // The layout id serves as both view type and layout, which is why GroupTitle returns this
        // same id as its item type.
        addItemType(R.layout.pasc_search_group_header, R.layout.pasc_search_group_header);
        // Each converter's view type doubles as its layout id, so items of its type are inflated
        // with that layout.
        for (ItemConverter converter : ConverterRegistry.getInstance(SearchTypes.SCENE).getConverters().values()) {
            addItemType(converter.getViewType(), converter.getViewType());
        }
    }

    /**
     * The groups, each as its title row and its items.
     */
    public void setGroups(String query, List<? extends SearchGroup> groups) {
        this.query = query;
        // Example: two groups of 3 and 2 items become 7 rows: title, 3 items, title, 2 items.
        List<MultiItemEntity> rows = new ArrayList<>();
        for (SearchGroup group : groups) {
            rows.add(new GroupTitle(group));
            rows.addAll(group.getItems());
        }
        setNewData(rows);
    }

    public void setItems(String query, List<? extends SearchItem> items) {
        this.query = query;
        setNewData(new ArrayList<MultiItemEntity>(items));
    }

    public void addItems(List<? extends SearchItem> items) {
        // Appends to the adapter's own list; query stays as set by the last setGroups or setItems,
        // so appended rows are drawn with that query.
        getData().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof GroupTitle) {
            SearchGroup group = ((GroupTitle) item).group;
            int title = SearchTypes.titleOf(group.searchType());
            // A type with no title string (titleOf returns 0) shows its raw type name instead.
            helper.setText(R.id.tv_group_title, title == 0 ? group.searchType() : mContext.getString(title));
            // Taps on the "more" link reach the adapter's item-child click listener rather than
            // the row click.
            helper.addOnClickListener(R.id.tv_group_more);
            return;
        }
        ItemConverter converter = ConverterRegistry.getInstance(SearchTypes.SCENE)
                .getConverter(((SearchItem) item).searchType());
        // Items whose type has no converter keep their inflated layout with no data bound.
        if (converter != null) {
            converter.convert(helper, item, query, mContext);
        }
    }

    /**
     * The title row of a group.
     */
    public static class GroupTitle implements MultiItemEntity {
        public final SearchGroup group;

        GroupTitle(SearchGroup group) {
            this.group = group;
        }

        @Override
        public int getItemType() {
            return R.layout.pasc_search_group_header;
        }
    }
}
