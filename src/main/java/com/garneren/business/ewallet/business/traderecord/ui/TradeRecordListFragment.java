/*
 * Shows a paged list of bill records with pull-to-refresh and load-more, filtered by one of year,
 * type or keyword at a time. Each filter handler clears the other filters and calls loadBills,
 * which passes the filters and a paging cursor to BillListPresenter. Results come back through
 * billList, which merges pages and decides whether more can load, or through tradeError. The
 * refreshing field ties each response to the kind of request that caused it. parseArguments uses
 * the adapter that initViews creates, so initViews must run first.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.traderecord.adapter.BillRecordAdapter;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordCallback;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.business.ewallet.business.traderecord.presenter.BillListPresenter;
import com.garneren.business.ewallet.business.util.MonthUtils;
import com.garneren.business.ewallet.common.customview.LoadMoreFooter;
import com.garneren.business.ewallet.common.customview.MySwipeRefreshLayout;
import com.garneren.business.ewallet.common.customview.RetryListener;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordListFragment extends  TradeRecordBaseFragment implements TradeRecordCallback, TradeRecordView{

    private MySwipeRefreshLayout refreshLayout;
    private BillRecordAdapter adapter;
    private String memberNo;
    private StatusView statusView;
    private final int pageSize = 20;
    private List<BillItem> billItems = new ArrayList<>();
    /**
     * Set by each loadBills call; billList reads it instead of its own refresh argument to decide
     * whether to replace the list, and tradeError reads it to choose a toast or a load-more
     * failure.
     */
    private boolean refreshing = true;
    /**
     * In search mode nothing is loaded until a non-empty keyword arrives, and date headers are
     * hidden.
     */
    private boolean searchMode = false;

    private TradeRecordCallback rollbackListener;
    private String rollbackStart, rollbackEnd;
    private String selectedYear, selectedType, searchKeyword;
    LoadMoreFooter loadMoreView;

    @Override
    public void onBillSelected(TradeRecordCallback callback) {
        this.rollbackListener = callback;
    }

    @Override
    public void onYearChanged(String year) {
        selectedYear = year;
        selectedType = null;
        searchKeyword = null;
        loadBills(true);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Repeating the current non-empty keyword is ignored. An empty keyword always clears the
        // list and starts a new load.
        if (!StringUtils.isEmpty(keyword) && keyword.equals(searchKeyword)) {
            return;
        }
        // Unlike the year and type handlers, this clears the list and the adapter state right
        // away, so old results vanish before the search returns.
        billItems.clear();
        if (adapter != null) {
            adapter.resetState();
        }
        searchKeyword = keyword;
        selectedYear = null;
        selectedType = null;
        loadBills(true);
    }

    @Override
    public void onTypeChanged(String filterType) {
        selectedYear = null;
        searchKeyword = null;
        selectedType = filterType;
        loadBills(true);
    }


    @Override
    protected Presenter createPresenter() {
        // Goes through newTradePresenter so a subclass can supply another BillListPresenter;
        // loadBills casts presenter to that type.
        return newTradePresenter();
    }

    protected BillListPresenter newTradePresenter() {
        return new BillListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_base_recycler_include;
    }

    @Override
    protected void parseArguments(Bundle args) {
        searchMode = args.getBoolean("searchFlag");
        // Falls back to the session's phone number when no member number is passed.
        memberNo = args.getString("memberNo", UserSession.getInstance().getPhoneNumber());

        adapter.setShowDateHeader(!searchMode);

        loadBills(true);
    }

    @Override
    protected void initViews() {
        statusView = findViewById(R.id.ewallet_pay_base_statusView);
        refreshLayout = this.findViewById(R.id.ewallet_pay_base_refreshLayout);
        RecyclerView recyclerView = this.findViewById(R.id.ewallet_pay_base_recyclerView);


        // The status view swaps between loading, empty, error and the refresh layout holding the
        // list.
        statusView.setContentView(refreshLayout);
        adapter = new BillRecordAdapter(getActivity(), billItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        loadMoreView = new LoadMoreFooter();
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(adapter);


        statusView.setEmptyContent(R.drawable.ewallet_pay_bill_empty, "没有相关账单信息");
        statusView.hideAll();
        statusView.setTryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadBills(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills(true);
            }
        });

        adapter.setOnLoadMoreListener(new com.garneren.lib.adapter.base.BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more request during a pull-to-refresh is closed at once, so a next-page
                // request never runs alongside a first-page request.
                if (refreshLayout.isRefreshing()) {
                    adapter.loadMoreComplete();
                } else {
                    loadBills(false);
                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new com.garneren.lib.adapter.base.BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.garneren.lib.adapter.base.BaseRecyclerAdapter baseAdapter, View view, int position) {
                // The position indexes billItems directly, as the adapter was built over that same
                // list.
                BillItem item = billItems.get(position);
                if (view.getId() == R.id.ewallet_pay_month_bill_tv) {
                    // The month label opens that month's bill chart for the same member, using the
                    // year and month parsed from the item's month.
                    int[] ym = MonthUtils.parseYearMonth(item.getMonth());
                    EwalletRouter.BillNavigator.toMonthBill(getActivity(), memberNo, ym[0], ym[1]);
                } else {
                    // 跳账单详情
                    String swiftNumber = item.swiftNumber;
                    String bussNo = item.bussNo;
                    String bussId = item.bussId;
                    EwalletRouter.BillNavigator.toBillDetail(getActivity(), swiftNumber, bussNo, bussId);
                }
            }
        });

    }


    @Override
    public void billList(List<BillItem> billItemList, boolean refresh) {

        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();

        // 新一页首条与上一页末条同月时，不再重复显示月份分隔
        if (refreshing) {
            billItems.clear();
        }
        String lastMonth = null;
        if (billItems.size() > 0) {
            lastMonth = billItems.get(billItems.size() - 1).getMonth();
        }
        // When the new page's first item has the same month as the current last item, both month
        // flags are cleared so one month is not split in two.
        if (billItemList.size() > 0
                && !StringUtils.isEmpty(lastMonth)) {
            BillItem item = billItemList.get(0);
            if (lastMonth.equals(item.getMonth())) {
                item.isMonthFirst = false;
                billItems.get(billItems.size() - 1).isMonthLast = false;
            }
        }

        billItems.addAll(billItemList);

        // A page shorter than pageSize means there is nothing more to load. Example: pages of 20
        // then 7 leave 27 items, so the end footer shows; a single first page of 7 ends with the
        // footer hidden.
        if (billItemList.size() < pageSize) {
            if (billItems.size() < pageSize) {
                // first page, no more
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

        if (billItems.size() > 0) {
            statusView.showContent();
        } else {
            statusView.showEmpty();
        }
    }


    @Override
    public void tradeError(String businessCode, String errorMessage) {
        refreshLayout.setRefreshing(false);
        // With items already shown, a failed refresh keeps them and shows a toast, while a failed
        // page load marks the footer as failed. With nothing shown, the error status appears, and
        // its retry reloads from the first page.
        if (billItems.size() > 0) {
            // 下拉刷新或者切换为上拉加载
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

    @Override
    public void billDetail(OrderDetailBean bean) {
    }


    @Override
    public void rollback(String start, String end) {
        // Stores the start and end for the following loadBills calls and passes them on to the
        // listener set through onBillSelected.
        rollbackStart = start;
        selectedYear = start;
        rollbackEnd = end;
        selectedType = end;
        if (rollbackListener != null) {
            rollbackListener.rollback(start, end);
        }
    }

    void loadBills(boolean refresh) {
        // Search mode with no keyword sends no request and leaves the refreshing flag and the
        // status view unchanged.
        if (searchMode && StringUtils.isEmpty(searchKeyword)) {
            return;
        }

        refreshing = refresh;
        // An empty list shows the full-screen loading state; a refresh over existing items shows
        // the pull indicator instead.
        if (billItems.size() == 0) {
            statusView.showLoading();
        } else if (billItems.size() > 0){
            if (refresh) {
                refreshLayout.showRefreshing();
            }
        }
        String refTradeNo = null;
        // Load-more continues from the last item's pageCursor, and a refresh sends null to fetch
        // the first page.
        if (!refresh) {
            if (billItems.size() > 0) {
                refTradeNo = billItems.get(billItems.size() - 1).pageCursor;
            }
        }
        ((BillListPresenter) presenter).loadBillList(memberNo, selectedYear, rollbackStart, refTradeNo, pageSize, selectedType, rollbackEnd, searchKeyword);
    }

}
