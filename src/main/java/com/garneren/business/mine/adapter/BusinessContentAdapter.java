/*
 * Fills list rows with the title and time of each entry, drawing the title in fake bold and, on
 * Android 5.0 and later, with extra letter spacing.
 */
package com.garneren.business.mine.adapter;

import android.os.Build;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.TitleTime;

import java.util.ArrayList;

public class BusinessContentAdapter extends BaseQuickAdapter<TitleTime, BaseViewHolder> {

    public BusinessContentAdapter(ArrayList<TitleTime> dataList) {
        super(R.layout.mine_item_business_content, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleTime item) {
        bindBusinessItem(helper, item);
    }

    /**
     * Styling is applied on every bind, since recycled rows pass through here again.
     */
    protected void bindBusinessItem(BaseViewHolder helper, TitleTime titleItem) {
        ((TextView) helper.getView(R.id.business_title)).getPaint().setFakeBoldText(true);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((TextView) helper.getView(R.id.business_title)).setLetterSpacing(0.07f);
        }
        helper.setText(R.id.business_title, titleItem.title).setText(R.id.business_time, titleItem.time);
    }

}
