/*
 * Binds PoiItem rows showing a title, an address line and a checkmark on one selected row. The
 * selected position is held in the adapter: setList resets it to the first row and
 * setSelectedPosition moves it and redraws all rows. Clicks on each row's linearLayout2 child are
 * reported through BaseQuickAdapter's child-click mechanism.
 */
package com.garneren.business.emrgency.location.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.R;

import java.util.List;

public class AddressInfoAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {
    private List<PoiItem> poiItems;
    /**
     * -1 marks no row checked; setList sets it to 0, checking the first row.
     */
    private int selectedPosition = -1;

    private Context mContext;

    public AddressInfoAdapter(Context context, List<PoiItem> data) {
        super(R.layout.emergency_item_address_info, data);
        this.mContext = context;
        this.poiItems = data;
    }

    public void setList(List<PoiItem> data) {
        poiItems = data;
        selectedPosition = 0;
        super.setNewData(data);
        // Turns off load-more when the new data does not fill the screen.
        disableLoadMoreIfNotFullPage();
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindItem(helper,item);
    }

    protected void bindItem(final BaseViewHolder holder, PoiItem item) {
        holder.itemView.setTag(holder.getAdapterPosition());
        if (holder.getAdapterPosition() == selectedPosition) {
            // The checkmark is shown by swapping the image rather than hiding the view; unselected
            // rows get a transparent drawable.
            holder.setImageResource(R.id.checkBox, R.drawable.emergency_check_box_checked_green);
        } else {
            holder.setImageResource(R.id.checkBox, R.drawable.emergency_transparent_drawable);
        }
        holder.setText(R.id.tv_title, item.getTitle());

        // use the snippet alone when it already holds the full address
        String snippet;
        if(!TextUtils.isEmpty(item.getSnippet()) && item.getSnippet().contains(item.getProvinceName())){
            snippet = item.getSnippet();
        }else {
            // Otherwise the province, city and district names are prefixed; for example a snippet
            // naming only a street gets the full region in front of it.
            snippet = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
        }
        holder.setText(R.id.tv_message, snippet);
        holder.addOnClickListener(R.id.linearLayout2);

    }
}
