package com.garneren.business.ewallet.business;

import android.app.Activity;
import android.content.Intent;

import com.garneren.business.ewallet.business.common.ui.WebPageActivity;
import com.garneren.business.ewallet.business.traderecord.ui.BillDetailActivity;
import com.garneren.business.ewallet.business.traderecord.ui.BillListActivity;
import com.garneren.business.ewallet.business.traderecord.ui.MonthBillActivity;

/**
 * 钱包内的页面跳转（Intent 启动），启动参数的键与各页面 initData 读取的一致。
 */
public class EwalletRouter {

    public static void toWebPage(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, WebPageActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    public static void gotoWebView(Activity activity, String title, String url) {
        toWebPage(activity, title, url);
    }

    /**
     * 账单：列表、月账单、详情。
     */
    public static class BillNavigator {

        public static void toBillList(Activity activity, String memberNo) {
            activity.startActivity(new Intent(activity, BillListActivity.class)
                    .putExtra("memberNo", memberNo));
        }

        public static void toMonthBill(Activity activity, String memberNo, int year, int month) {
            activity.startActivity(new Intent(activity, MonthBillActivity.class)
                    .putExtra("memberNo", memberNo)
                    .putExtra("year", year)
                    .putExtra("month", month));
        }

        public static void toBillDetail(Activity activity, String mchOrderNo, String orderNo, String tradeType) {
            activity.startActivity(new Intent(activity, BillDetailActivity.class)
                    .putExtra("mchOrderNo", mchOrderNo)
                    .putExtra("orderNo", orderNo)
                    .putExtra("tradeType", tradeType));
        }
    }
}
