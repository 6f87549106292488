/*
 * Binds an icon drawn over a background image, with a title below it and an optional label.
 * parseWith reads the settings from the card JSON, falling back to defaults, and bindViewData
 * pushes them into IconWithBgTextView.
 */
package com.garneren.business.workspace.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.tangram.BaseTextBinder;
import com.garneren.lib.widget.tangram.style.ImageStyle;
import com.garneren.lib.widget.tangram.util.DimenUtil;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class IconWithBgTextCell extends BaseTextBinder<IconWithBgTextView> {

    public static final String GAP = "gap";
    public static final String TITLE = "title";

    private float gap;
    private int gapPx;
    private boolean labelVisible;
    private String iconBg;
    private String label;
    private ImageStyle iconAttr;
    private int[] labelMargin;

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        // The gap defaults to 2 dp and is converted to pixels once at parse time, so each bind
        // reuses gapPx.
        gap = getFloat(data, GAP, 2.0f);
        gapPx = DensityUtils.dp2px(gap);
        labelVisible = getBoolean(data, "labelVisible", false);
        iconBg = getString(data, "iconBg", "res://ic_bg_blue");
        label = getString(data, "label", "");
        labelMargin = DimenUtil.parseMargins(data, "labelMargin");
        // The icon style is read from the icon entry of data, with the builder given a 36 by 36
        // size and visible set to true.
        iconAttr = new ImageStyle.ImageStyleBuilder(data, "icon")
                .setWidth(36.0)
                .setHeight(36.0)
                .setVisible(true)
                .build();
    }

    @Override
    protected void bindViewData(IconWithBgTextView view) {
        super.bindViewData(view);
        ImageView mIconView = view.getIconView();
        TextView titleView = view.getTitleView();

        view.setLabel(labelVisible, label, labelMargin);
        setImage(mIconView, iconAttr);
        setTextAndStyle(view, titleView, TITLE);
        // After the background is set, the title's top margin becomes gapPx; the cast requires the
        // title's parent to be a LinearLayout.
        view.setIconBgLayout(iconBg);

        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0, gapPx, 0, 0);
    }

}
