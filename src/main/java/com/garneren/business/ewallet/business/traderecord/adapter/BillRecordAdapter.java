/*
 * Binds each BillItem into the bill-row layout: a date header, type, time, amount, a divider and
 * an icon. The header and divider flags are set on the items beforehand, and the adapter-wide
 * showDateHeader switch can suppress every header at once.
 */
package com.garneren.business.ewallet.business.traderecord.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.lib.adapter.base.ItemViewHolder;
import com.garneren.lib.adapter.base.RecyclerItemAdapter;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

/**
 * @description 账单页item
 */
public class BillRecordAdapter extends RecyclerItemAdapter<BillItem, ItemViewHolder> {

    /**
     * Combined with each item's showDate, so false hides all date headers whatever the items say.
     */
    private boolean showDateHeader = true;

    private Context context;

    public BillRecordAdapter(Context context, List<BillItem> data) {
        super(R.layout.ewallet_pay_bill_record_item, data);
        this.context = context;
    }

    public void setShowDateHeader(boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
    }

    @Override
    protected void convert(ItemViewHolder helper, BillItem item) {
        // The divider is hidden on a day's last row, and both the row root and the month-bill view
        // are registered as clickable children.
        helper.setShown(R.id.ewallet_pay_bill_ll, item.showDate && showDateHeader)
                .setText(R.id.ewallet_pay_date_tv_date, item.getDate())
                .setText(R.id.ewallet_pay_bill_record_tv_type, item.typeName)
                .setText(R.id.ewallet_pay_bill_record_tv_time, item.getTime())
                .setText(R.id.ewallet_pay_bill_record_tv_money, item.getMoney())
                .setVisible(R.id.ewallet_pay_bill_record_bill_divider, !item.lastOfDay)
                .addOnClickListener(R.id.ewallet_pay_bill_record_ll_bill_root)
                .addOnClickListener(R.id.ewallet_pay_month_bill_tv)
        ;

        ImageView imageView = helper.getView(R.id.ewallet_pay_bill_record_iv_icon);
        int icon = item.getIconRes();
        // The remote iconUrl is loaded into the icon view, with the item's local icon resource
        // given for both trailing arguments.
        ImageLoader.loadImage(context, imageView, item.iconUrl, icon, icon);
    }
}
