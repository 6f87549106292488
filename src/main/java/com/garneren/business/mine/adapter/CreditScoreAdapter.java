/*
 * Binds menu entries to credit-score rows, setting an icon resource, a name and a description from
 * each entry.
 */
package com.garneren.business.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.MenuItem;

import java.util.List;

public class CreditScoreAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    public CreditScoreAdapter(List<MenuItem> dataList) {
        super(R.layout.mine_item_credit_score, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        bindCreditItem(helper, item);
    }

    /**
     * Recycled rows are overwritten field by field, and the score view is always set to empty
     * text.
     */
    protected void bindCreditItem(BaseViewHolder helper, MenuItem item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.icon);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, item.desc);
        // TODO: 显示当前信用分数
        helper.setText(R.id.tv_score, "");
    }
}
