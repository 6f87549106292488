/*
 * Shows POI search results, with the first occurrence of the search keyword in each title drawn in
 * green and a checkmark on one selected row. The activity passes the shared result list and
 * current keyword in through setSearchResult. A row click moves the selection, redraws the list
 * and then forwards the position to the OnItemClickListener.
 */
package com.garneren.business.emrgency.location.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.R;

import java.util.List;

public class AddressSearchAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {
    private Context mContext;
    private List<PoiItem> poiItems;
    /**
     * An empty keyword turns highlighting off; setSearchResult replaces it with each result set.
     */
    private String keyword = "";
    private OnItemClickListener itemClickListener;

    /**
     * -1 marks no row checked; each setSearchResult call selects row 0.
     */
    private int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AddressSearchAdapter(Context context, List<PoiItem> data) {
        super(R.layout.emergency_item_address_seach, data);
        this.mContext = context;
        this.poiItems = data;
    }

    public void setSearchResult(List<PoiItem> data, String keyword) {
        selectedPosition =0;
        this.keyword = keyword;
        poiItems = data;
        super.setNewData(data);
        // Turns off load-more when the new list does not fill the screen.
        disableLoadMoreIfNotFullPage();
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindItem(helper,item);
    }

    protected void bindItem(final BaseViewHolder holder, PoiItem item) {
        int position = holder.getAdapterPosition();
        // Row data comes from poiItems at the holder's adapter position.
        PoiItem poiItem = poiItems.get(position);
        // The position is stored on the view so the click handler reads the row index at click
        // time.
        holder.itemView.setTag(position);
        if (position == selectedPosition) {
            holder.setVisible(R.id.checkBox, true);
        } else {
            holder.setVisible(R.id.checkBox, false);
        }
        String poiItemName = poiItem.getTitle();

        if (TextUtils.isEmpty(keyword)) {
            holder.setText(R.id.tv_title, poiItemName);
        } else {
            try {
                // highlight the first occurrence of the keyword in the title
                if (poiItemName != null && poiItemName.contains(keyword)) {
                    int startPos = poiItemName.indexOf(keyword);
                    // For the title "Central Park" and the keyword "Park", startPos is 8 and
                    // endPos is 12, giving "Central <font color=#19ad19>Park</font>".
                    int endPos = startPos + keyword.length();
                    String
                            html =
                            poiItemName.substring(0, startPos)
                                    + "<font color=#19ad19>"
                                    + poiItemName.substring(startPos, endPos)
                                    + "</font>"
                                    + poiItemName.substring(endPos, poiItemName.length());
                    Spanned result = Html.fromHtml(html);
                    holder.setText(R.id.tv_title, result);
                } else {
                    holder.setText(R.id.tv_title, poiItemName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or parsing the markup falls back to the plain title.
                holder.setText(R.id.tv_title, poiItemName);
            }
        }
        // Unlike AddressInfoAdapter, the address line here always prefixes the province, city and
        // district names to the snippet.
        holder.setText(R.id.tv_message, poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // Redraws every row so the checkmark moves before the listener is told.
                setSelectedPosition(position);
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }
}
