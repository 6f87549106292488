/*
 * Inflates the settings row layout and exposes its five child views as package-visible fields,
 * which MineSettingCell reads and fills directly during binding.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class MineSettingView extends BaseCardView {

    /**
     * Each field is assigned once in initViews and stays null until then.
     */
    View mBottomDivider;
    TextView mTitle;
    ImageView mLeftImg;
    TextView mRightDesc;
    ImageView mRightArrow;

    public MineSettingView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Inflation must come first, because every lookup below searches the views just attached
        // to this card.
        LayoutInflater.from(context).inflate(R.layout.mine_setting_view, this);
        mTitle = (TextView) getViewById(com.garneren.business.workspace.R.id.tv_left_desc);
        mBottomDivider =getViewById(R.id.bottom_divider);
        mLeftImg = (ImageView) getViewById(com.garneren.business.workspace.R.id.iv_left_icon);
        mRightArrow = (ImageView) getViewById(com.garneren.business.workspace.R.id.iv_right_arrow);
        mRightDesc = (TextView) getViewById(com.garneren.business.workspace.R.id.iv_right_text);
    }

    public void setDesc(String desc) {
        // Skips the update when this is called before initViews has assigned the label.
        if (mRightDesc != null) {
            mRightDesc.setText(desc);
        }
    }
}
