/*
 * Shows a fixed-size drop-down menu with add, sort and unbind entries for the card list, where
 * each tap records a statistics event and opens a route through Router. The window keeps the
 * Activity it was built with, both to read strings and to change that Activity's window alpha. Its
 * overridden dismiss restores full opacity before closing, undoing any dimming set through
 * setWindowAlpha. Sort and unbind are refused with a toast when the card list held by
 * EcardBagManager is empty.
 */
package com.garneren.business.ecardbag.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garneren.business.bike.R;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.router.Router;
import com.garneren.lib.statistics.StatisticsManager;

/**
 * 卡包列表页“更多”操作的弹出框
 */
public class OperatePopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private LayoutInflater inflater;
    private View popupView;

    public OperatePopupWindow(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView(activity);
    }

    /**
     * Wires all three entries to this window's onClick, sizes it to 140 by 135 dp, and makes it
     * focusable and closable by a touch outside. The colour 0 background is fully transparent.
     */
    private void initView(Activity activity) {
        popupView = inflater.inflate(R.layout.pasc_ecard_pop_operate, null);
        popupView.findViewById(R.id.ll_add).setOnClickListener(OperatePopupWindow.this::onClick);
        popupView.findViewById(R.id.ll_sort).setOnClickListener(OperatePopupWindow.this::onClick);
        popupView.findViewById(R.id.ll_unbind).setOnClickListener(OperatePopupWindow.this::onClick);
        setContentView(popupView);
        setWidth(DensityUtils.dip2px(activity, 140));
        setHeight(DensityUtils.dip2px(activity, 135));
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_add) {
            // All three entries log under the same event id and differ only in the label string.
            StatisticsManager.getInstance().onEvent(activity.getString(R.string.pasc_ecard_event_id_ecard_list_page_more_click),
                    "ecard_click", activity.getString(R.string.pasc_ecard_event_lable_ecard_list_page_more_add_click),
                    "APP", null);
            Router.navigate("/ecard/list/add");
        } else if (view.getId() == R.id.ll_sort) {
            StatisticsManager.getInstance().onEvent(activity.getString(R.string.pasc_ecard_event_id_ecard_list_page_more_click),
                    "ecard_click", activity.getString(R.string.pasc_ecard_event_lable_ecard_list_page_more_sort_click),
                    "APP", null);
            // An empty list shows a toast and returns before dismiss, so the menu stays open. A
            // null list is not treated as empty, and navigation goes ahead.
            if (EcardBagManager.getInstance().getEcardList() != null && EcardBagManager.getInstance().getEcardList().size() <= 0) {
                ToastUtils.toastMsg(activity.getResources().getString(R.string.pasc_ecard_tip_no_data));
                return;
            }
            Router.navigate("/ecard/list/sort");
        } else if (view.getId() == R.id.ll_unbind) {
            StatisticsManager.getInstance().onEvent(activity.getString(R.string.pasc_ecard_event_id_ecard_list_page_more_click),
                    "ecard_click", activity.getString(R.string.pasc_ecard_event_lable_ecard_list_page_more_unbind_click),
                    "APP", null);
            // Same empty-list rule as sort.
            if (EcardBagManager.getInstance().getEcardList() != null && EcardBagManager.getInstance().getEcardList().size() <= 0) {
                ToastUtils.toastMsg(activity.getResources().getString(R.string.pasc_ecard_tip_no_data));
                return;
            }
            Router.navigate("/ecard/info/unbind");
        }
        // Reached only after navigation; the empty-list early returns skip it.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Alpha is restored before closing, so the Activity is not left dimmed after the menu goes
        // away.
        setWindowAlpha(1.0f);
        super.dismiss();
    }

    /**
     * Sets the alpha of the whole host Activity window, from 0 (transparent) to 1 (opaque).
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
