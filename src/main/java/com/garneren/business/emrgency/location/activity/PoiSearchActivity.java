/*
 * Lets the user type a place keyword, shows matching AMap points of interest page by page, and
 * returns the tapped one to the caller. Text changes and the keyboard search action go through
 * doSearch, which takes the city from the location passed in the launch intent and calls
 * searchPoi. searchPoi stores a fresh query in the shared query field and starts an asynchronous
 * search. onPoiSearched drops responses whose query differs from that field, then replaces or
 * appends results in poiItems, the same list the adapter was built with. Scrolling to the end asks
 * for the next page, and tapping a row sets RESULT_OK with the PoiItem under "search_info" and
 * finishes.
 */
package com.garneren.business.emrgency.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garneren.business.R;
import com.garneren.business.emrgency.location.adapter.AddressSearchAdapter;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.util.ArrayList;

public class PoiSearchActivity extends BaseActivity {

    private ClearEditText searchEditText;
    private TextView backView;

    private PoiSearch.OnPoiSearchListener poiSearchListener;

    /**
     * Created once in initAdapter and handed to the adapter; new searches clear it in place and
     * later pages append to it.
     */
    private ArrayList<PoiItem> poiItems;
    private AddressSearchAdapter adapter;
    private PoiSearch poiSearch;
    /**
     * Latest request; the listener ignores responses for any other query, and it is set to null
     * when the text is cleared so late responses are dropped.
     */
    private PoiSearch.Query query;

    private Gson gson;

    private AMapLocation currentLocation;

    /**
     * Page of the latest request, reset to 1 for a new search and incremented before each
     * load-more request.
     */
    private int pageNum = 1;
    /**
     * Trimmed search text when the last accepted response arrived; load-more pages are requested
     * for this keyword.
     */
    private String lastKeyword;
    private LinearLayout resultContainer;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Whether the pending request is page 1, whose results replace the list, or a later page,
     * whose results are appended.
     */
    private boolean isNewSearch;
    /**
     * Set only by the keyboard search action; only then does an empty or failed result show
     * emptyView. Cleared after each accepted response.
     */
    private boolean isSearching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the window to keep the soft keyboard shown while the activity is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emergency_activity_poisearch;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // initViews must run first because initAdapter uses recyclerView and refreshLayout, and
        // initAdapter must precede initListener, which registers listeners on the adapter.
        initViews();
        initAdapter();
        initListener();
    }

    private void initViews() {
        searchEditText = findViewById(R.id.et_search);
        backView = findViewById(R.id.iv_back);
        resultContainer = findViewById(R.id.linearLayout);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.tv_result);
    }

    /**
     * listener
     */
    private void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (TextUtils.isEmpty(s)) {
                        // Nulling query makes onPoiSearched discard any response still pending for
                        // the old text.
                        query = null;
                        isSearching = false;
                        refreshLayout.setRefreshing(false);
                        poiItems.clear();
                        adapter.setSearchResult(poiItems, "");
                    } else {
                        // Every non-empty edit starts a page-1 search; isSearching stays false
                        // here, so an empty result leaves the list showing instead of emptyView.
                        doSearch(s.toString(), true);
                    }
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.toastMsg("请输入搜索地点");
                    } else {
                        // refreshLayout is disabled for pulling and is used only as a spinner
                        // while the search runs.
                        refreshLayout.setRefreshing(true);
                        isSearching = true;
                        doSearch(keyword, true);
                    }
                    return true;
                }
                return false;
            }
        });

        adapter.setItemClickListener(new AddressSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoiItem item = poiItems.get(position);
                if(item != null){
                    Intent intent = new Intent();
                    intent.putExtra("search_info",item);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the keyword of the last accepted response rather than the current edit
                // text.
                doSearch(lastKeyword, false);
            }
        }, recyclerView);

        poiSearchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int errCode) {
                // Responses for a query other than the latest one are ignored.
                if (query == null || (poiResult != null && poiResult.getQuery() != null
                        && !poiResult.getQuery().equals(query))) {
                    return;
                }
                // Records the keyword that later load-more requests will reuse.
                lastKeyword = searchEditText.getText().toString().trim();
                refreshLayout.setRefreshing(false);
                if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Ends the adapter's loading-footer state before the new page is added.
                    adapter.loadMoreComplete();
                    if (poiResult != null && poiResult.getQuery() != null) {
                        if (isNewSearch) {
                            poiItems.clear();
                        }
                        poiItems.addAll(poiResult.getPois());
                        // A page shorter than the page size of 20 means no more pages; for example
                        // 13 results stop further load-more requests.
                        if (poiResult.getPois().size() < 20) {
                            adapter.loadMoreEnd();
                        }

                        if (isSearching && poiResult.getPois().isEmpty()) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if(adapter != null){
                            adapter.setSearchResult(poiItems, searchEditText.getText().toString().trim());
                            if(isNewSearch){
                                // A new result set starts at the top of the list.
                                recyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }
                }else {
                    if (!isNewSearch) {
                        // Rolls back the increment made in searchPoi so the same page is asked for
                        // again; a failed page 3 leaves pageNum at 2, and the next load-more asks
                        // for page 3 again.
                        pageNum--;
                        adapter.loadMoreComplete();
                    }
                    if (isSearching){
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Reset here so only the response to an explicit search can show emptyView.
                isSearching = false;
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        };
    }

    protected void searchPoi(String keyword, String city, LatLonPoint latLonPoint, boolean isNewSearch) {
        // The second argument limits results to the listed POI type categories; city is empty when
        // no location was passed in.
        query = new PoiSearch.Query(keyword, "商务住宅|交通设施服务|风景名胜|地名地址信息", city);
        query.setPageSize(20); // 设置每页多少条数据
        if (isNewSearch) {
            pageNum = 1;
            query.setPageNum(1);// 设置查第一页
        } else {
            pageNum++;
            query.setPageNum(pageNum);// 设置查第N页
        }
        // Stored for onPoiSearched, which uses it to choose between replacing and appending.
        this.isNewSearch = isNewSearch;
        // A new PoiSearch is built for each request, all sharing one listener.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    private void initAdapter() {
        poiItems = new ArrayList<>();
        adapter = new AddressSearchAdapter(this, poiItems);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off; the layout only shows a spinner set from code.
        refreshLayout.setEnabled(false);
        gson = new Gson();
    }

    private void doSearch(String keyword, boolean isNewSearch) {
        // Without a location the search runs with an empty city.
        if(currentLocation != null){
            searchPoi(keyword, currentLocation.getCity(), new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()), isNewSearch);
        }else{
            searchPoi(keyword, "", null, isNewSearch);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent location is read only once, on the first resume.
        if(currentLocation == null){
            currentLocation = getIntent().getParcelableExtra("location_info");
        }

        StatusBarUtils.setStatusBar(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the keyboard for the search field 300 ms after the activity starts.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch = null;
        }
    }
}
