/*
 * Shows a paged list of bill records and reloads it from page zero when the keyword, typeCode or
 * relatedId filter changes, on swipe refresh, or on retry, and fetches the next page when the
 * adapter asks for more. loadBills stores whether the request is a refresh and calls the
 * BillListPresenter. The results come back through billList or tradeError, which use that flag to
 * decide whether to replace or append records, and whether to show a toast, a load-more failure or
 * the error view. The adapter holds the same records list, so the list is changed in place and the
 * adapter is then notified. parseArguments uses the adapter, so initViews must run before it.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.EwalletRouter.BillNavigator;
import com.garneren.business.ewallet.business.traderecord.adapter.BillRecordAdapter;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.business.ewallet.business.traderecord.presenter.BillListPresenter;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordCallback;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.business.ewallet.business.util.MonthUtils;
import com.garneren.business.ewallet.common.customview.LoadMoreFooter;
import com.garneren.business.ewallet.common.customview.MySwipeRefreshLayout;
import com.garneren.business.ewallet.common.customview.RetryListener;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.adapter.base.BaseRecyclerAdapter;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordFragment extends TradeRecordBaseFragment
        implements TradeRecordCallback, TradeRecordView {
    /**
     * Used as the request size and as the last-page test: a reply shorter than this means there is
     * nothing more to fetch.
     */
    private final int pageSize = 20;
    private final int initialPage = 0;
    /**
     * Index of the last page that loaded successfully; only billList changes it, so a failed
     * load-more asks for the same next page again.
     */
    private int pageIndex = 0;
    private MySwipeRefreshLayout refreshLayout;
    private StatusView statusView;
    private BillRecordAdapter adapter;
    /**
     * The adapter is given this same list, so it must be cleared and filled in place rather than
     * replaced.
     */
    private List<BillItem> records = new ArrayList<>();

    private String memberNo;
    /**
     * Set by every loadBills call and read by the result callbacks; only the most recent request's
     * value is kept.
     */
    private boolean refreshing = true;

    private String typeCode;
    private String rollbackOrderId;
    private String relatedId;
    private String rollbackTradeNo;

    private TradeRecordCallback callback;
    LoadMoreFooter loadMoreView;
    private String keyword;
    private boolean isSearch = false;

    @Override
    protected Presenter createPresenter() {
        return createRecordPresenter();
    }

    @Override
    public void onBillSelected(TradeRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // 重置列表
        if (!StringUtils.isEmpty(keyword) && keyword.equals(this.keyword)) {
            return;
        }
        records.clear();
        if (adapter != null) {
            adapter.resetState();
        }

        this.keyword = keyword;
        // Each filter setter clears the other two, so only one of keyword, typeCode and relatedId
        // is sent.
        this.typeCode = null;
        this.relatedId = null;
        loadBills(true, initialPage);
    }

    @Override
    public void onYearChanged(String orderId) {
        this.typeCode = orderId;
        this.relatedId = null;
        this.keyword = null;
        loadBills(true, initialPage);
    }

    @Override
    public void onTypeChanged(String tradeNo) {
        this.typeCode = null;
        this.keyword = null;
        this.relatedId = tradeNo;
        loadBills(true, initialPage);
    }

    protected BillListPresenter createRecordPresenter() {
        return new BillListPresenter();
    }

    @Override
    protected void initViews() {

        statusView = findViewById(R.id.ewallet_pay_base_statusView);
        refreshLayout = findViewById(R.id.ewallet_pay_base_refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.ewallet_pay_base_recyclerView);

        // The status view swaps the list area for the loading, empty or error views.
        statusView.setContentView(refreshLayout);

        adapter = new BillRecordAdapter(getActivity(), records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadMoreView = new LoadMoreFooter();
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(adapter);

        statusView.setEmptyContent(R.drawable.ewallet_pay_bill_empty, "没有相关账单信息");
        statusView.hideAll();
        statusView.setTryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadBills(true, initialPage);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills(true, initialPage);
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a pull refresh is running, any appended page would be replaced anyway, so
                // the load-more request is closed at once.
                if (refreshLayout.isRefreshing()) {
                    adapter.loadMoreComplete();
                } else {
                    // The index is only computed here; pageIndex itself advances when billList
                    // receives the page.
                    int newPage = pageIndex + 1;
                    loadBills(false, newPage);
                }
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter1, View view, int position) {
                // The position indexes records directly because the adapter displays that list.
                BillItem item = records.get(position);

                if (view.getId() == R.id.ewallet_pay_month_bill_tv) {
                    // parseYearMonth gives a year and month pair for the month-bill screen.
                    int[] r = MonthUtils.parseYearMonth(item.getYearMonth());
                    BillNavigator.toMonthBill(getActivity(), memberNo, r[0], r[1]);
                } else {
                    String tradeNo = item.tradeNo;
                    String orderNo = item.orderNo;
                    String type = item.tradeType;
                    BillNavigator.toBillDetail(getActivity(), tradeNo, orderNo, type);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_base_recycler_include;
    }

    @Override
    protected void parseArguments(Bundle bd) {
        isSearch = bd.getBoolean("searchFlag");
        // If no memberNo argument is given, the session phone number is used.
        memberNo = bd.getString("memberNo", UserSession.getInstance().getPhoneNumber());
        // Date headers are hidden in search mode.
        adapter.setShowDateHeader(!isSearch);
        loadBills(true, initialPage);
    }

    @Override
    public void billList(List<BillItem> list, boolean hasNext) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        if (refreshing) {
            // A refresh starts over at page 0 and clears the old records so the reply replaces
            // them.
            pageIndex = 0;
            records.clear();
        } else {
            pageIndex += 1;
        }

        // 合并上次的 footer header 和这次的header
        String lastDate = null;
        // When the first new item has the same year-month as the last existing record, the new
        // header and the old footer are turned off so one month group continues across the page
        // boundary.
        if (records.size() > 0) {
            lastDate = records.get(records.size() - 1).getYearMonth();
        }
        if (list.size() > 0 && !StringUtils.isEmpty(lastDate)) {
            // 与上次最后一条数据比较
            BillItem item = list.get(0);
            String nowDate = item.getYearMonth();
            if (lastDate.equals(nowDate)) {
                item.showDateHeader = false;
                records.get(records.size() - 1).showDateFooter = false;
            }
        }
        records.addAll(list);

        // With pageSize 20, a reply of 12 ends paging; the end footer stays hidden if the whole
        // list holds fewer than 20 items and is shown otherwise, and a full page of 20 keeps
        // load-more open.
        if (list.size() < pageSize) {
            if(records.size() < pageSize) {
                loadMoreView.setEndViewHidden(true);
                adapter.loadMoreEnd(false);
            } else {
                loadMoreView.setEndViewHidden(false);
                adapter.loadMoreEnd(false);
            }
        } else {
            loadMoreView.setEndViewHidden(false);
            adapter.loadMoreComplete();
        }

        adapter.notifyDataSetChanged();

        // After the merge, an empty list shows the empty view with its drawable and text.
        if (records.size() > 0) {
            statusView.showContent();
        } else {
            statusView.showEmpty();
        }
    }

    @Override
    public void tradeError(String code, String msg) {
        refreshLayout.setRefreshing(false);
        // With records on screen, a failed refresh keeps them and shows a toast, while a failed
        // load-more marks the footer as failed; with no records, the error view offers a retry of
        // page 0.
        if (records.size() > 0) {
            if (refreshing) {
                ToastUtils.showTextRes(R.string.ewallet_toast_network_error_and_retry);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        } else {
            statusView.showError();
        }
    }

    void loadBills(boolean refreshing, int pageIndex) {
        // In search mode nothing is requested until a keyword is set, and no status view changes.
        if (isSearch && StringUtils.isEmpty(keyword)) {
            return;
        }
        this.refreshing = refreshing;
        // An empty list gets the full loading view, a refresh over existing records gets the pull
        // spinner, and a load-more shows neither because the footer handles it.
        if (records.size() == 0) {
            statusView.showLoading();
        } else if (records.size() > 0 && refreshing) {
            refreshLayout.showRefreshing();
        }
        ((BillListPresenter) presenter).loadSaltCityBillList(memberNo, typeCode, rollbackOrderId, pageIndex,
                pageSize, relatedId, rollbackTradeNo, keyword);
    }

    @Override
    public void billDetail(OrderDetailBean detailBean) {

    }

    @Override
    public void rollback(String rollbackOrderId, String rollbackTradeNo) {
        // The rollback ids also replace typeCode and relatedId for later loads; no reload starts
        // here, and the ids are forwarded only if a callback was registered.
        this.rollbackOrderId = rollbackOrderId;
        this.typeCode = rollbackOrderId;
        this.rollbackTradeNo = rollbackTradeNo;
        this.relatedId = rollbackTradeNo;
        if(callback != null) {
            callback.rollback(rollbackOrderId, rollbackTradeNo);
        }
    }
}
