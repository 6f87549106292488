/*
 * Binds one settings row (title, optional left icon, right description, right arrow and bottom
 * divider) from keys in the cell's JSON extras. The description can also be supplied from outside
 * through setDesc, which takes effect only on the next bind.
 */
package com.garneren.business.workspace.view;

import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.widget.tangram.BaseTextBinder;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class MineSettingCell extends BaseTextBinder<MineSettingView> {

    public static final String TITLE = "title";
    public static final String ICON = "icon";
    public static final String DESC = "desc";
    public static final String SHOW_BOTTOM_DIVIDER = "showBottomDivider";
    public static final String ARROW = "arrow";

    String desc;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
    }

    @Override
    protected void bindViewData(MineSettingView baseView) {
        super.bindViewData(baseView);
        setTextAndStyle(baseView, baseView.mTitle, TITLE);
        setImageAndStyle(baseView, baseView.mRightArrow, ARROW);
        setTextAndStyle(baseView, baseView.mRightDesc, DESC);
        // Runs after the DESC style step, so the stored desc value replaces any text that step
        // set; a null desc leaves the label empty.
        baseView.mRightDesc.setText(desc);
        // Visibility depends on the iconUrl extra, while the image itself is loaded from the icon
        // key.
        if (TextUtils.isEmpty(getString(extras, "iconUrl"))) {
            baseView.mLeftImg.setVisibility(View.GONE);
        } else {
            baseView.mLeftImg.setVisibility(View.VISIBLE);
            setImageAndStyle(baseView, baseView.mLeftImg, ICON);
        }
        boolean showBottomDivider = getBoolean(extras, SHOW_BOTTOM_DIVIDER);
        baseView.mBottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
