/*
 * Binds each address entry to one list row. convert passes every item to bindAddress, which fills
 * the name, the full address and the phone text, shows the default badge for the default entry and
 * registers the edit icon as a click target.
 */
package com.garneren.business.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.params.AddressItem;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressItem, BaseViewHolder> {

    public AddressAdapter(List<AddressItem> dataList) {
        super(R.layout.mine_item_my_address, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressItem item) {
        bindAddress(helper, item);
    }

    /**
     * Protected, so a subclass may override it. The region parts are joined with single spaces,
     * and a null city or county becomes an empty string, which leaves a double space.
     */
    protected void bindAddress(BaseViewHolder helper, AddressItem addressItem) {
        helper.setText(R.id.tv_name, abbreviateName(addressItem))
                .setText(R.id.tv_address, addressItem.provinceName + " " +
                        (addressItem.cityName == null ? "" : addressItem.cityName) + " " +
                        (addressItem.countyName == null ? "" : addressItem.countyName) + " " +
                        addressItem.detailAddress)
                .setText(R.id.tv_phone, formatPhone(addressItem));
        // Only the exact string "1" shows the badge; null or any other value hides it with GONE.
        if ("1".equals(addressItem.isDefault)) {
            helper.getView(R.id.tv_default).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_default).setVisibility(View.GONE);
        }
        // Taps on the edit icon reach the adapter's child click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.iv_edit_address);
    }

    /**
     * Expects at least 11 characters, otherwise substring throws; "13812345678" becomes "138 1234
     * 5678".
     */
    private String formatPhone(AddressItem addressItem) {
        return addressItem.addressMobile.substring(0, 3) + " " +
                addressItem.addressMobile.substring(3, 7) + " " +
                addressItem.addressMobile.substring(7, 11);
    }
    /**
     * Names of up to four characters are kept; longer ones keep the first three plus an ellipsis,
     * so "Alexander" becomes "Ale...".
     */
    private String abbreviateName(AddressItem addressItem) {
        if(addressItem.addressName.length() > 4) {
            return addressItem.addressName.substring(0, 3) + "...";
        } else {
            return addressItem.addressName;
        }
    }

}
