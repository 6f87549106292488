/*
 * Binds wallet balance rows: title, time, amount, a divider hidden on a day's last row, and a date
 * header shown only on a day's first row, with dayKey as its text. The showDate, lastOfDay and
 * dayKey values are filled in by AvailBalancePresenter before the list reaches this adapter.
 */
package com.garneren.business.ewallet.business.traderecord.adapter;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.traderecord.model.response.YueBillItem;
import com.garneren.lib.adapter.base.ItemViewHolder;
import com.garneren.lib.adapter.base.RecyclerItemAdapter;

import java.util.List;

/**
 * @description 钱包余额
 */
public class YueRecordAdapter extends RecyclerItemAdapter<YueBillItem, ItemViewHolder> {

    public YueRecordAdapter(List<YueBillItem> data) {
        super(R.layout.ewallet_pay_yue_record_item, data);
    }

    @Override
    protected void convert(ItemViewHolder helper, YueBillItem item) {
        helper.setText(R.id.ewallet_pay_yue_record_tv_type, item.title)
                .setText(R.id.ewallet_pay_yue_record_tv_time, item.time)
                .setText(R.id.ewallet_pay_yue_record_tv_money, item.getMoney())
                .setVisible(R.id.ewallet_pay_yue_record_bill_divider, !item.lastOfDay)
                .setShown(R.id.ewallet_pay_date_tv_date, item.showDate)
                .setText(R.id.ewallet_pay_date_tv_date, item.dayKey)
                .addOnClickListener(R.id.ewallet_pay_yue_record_ll_bill_root);
    }
}
