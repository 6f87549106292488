/*
 * Shows every result of one search type for a keyword and entrance, ten per page, and loads the
 * next page when the end of the list is reached. initData reads the extras. For the work-guide
 * type only, it wraps the list in a DropDownMenu whose area and department tabs are filled by
 * MoreSearchPresenter through the MoreSearchView callbacks. load builds a request for the type,
 * keeps only the newest request alive, and either replaces or appends the adapter's items.
 * Choosing a filter starts again from page one.
 */
package com.garneren.business.search.more.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.search.R;
import com.garneren.business.search.SearchManager;
import com.garneren.business.search.SearchTypes;
import com.garneren.business.search.customview.DropDownMenu;
import com.garneren.business.search.customview.HideBoardRecycleView;
import com.garneren.business.search.customview.LoadMoreView;
import com.garneren.business.search.home.model.request.SearchRequest;
import com.garneren.business.search.more.model.SearchResult;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.business.search.more.presenter.MoreSearchPresenter;
import com.garneren.business.search.more.remote.AppRepository;
import com.garneren.business.search.more.remote.SmtAppRepository;
import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.base.BaseActivity;
import com.garneren.lib.search.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 更多搜索结果：一个类型的结果分页加载；办事指南可按区域和部门（含街道）筛选。
 */
public class MoreSearchActivity extends BaseActivity implements MoreSearchView {

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_SEARCH_TYPE = "searchType";
    public static final String EXTRA_ENTRANCE = "entranceLocation";
    /**
     * Page size of every request. With 10 per page and a totalCount of 25, pages 1 to 3 are
     * fetched, and after the third the adapter holds 25 items and load-more ends.
     */
    static final int PAGE_SIZE = 10;
    private static final String SOURCE = "2";

    private final MoreSearchPresenter presenter = new MoreSearchPresenter();
    private SearchResultAdapter adapter;
    private RecyclerView resultView;
    private DropDownMenu filterMenu;
    private ArrayAdapter<String> areaAdapter;
    private ArrayAdapter<String> deptAdapter;
    /**
     * Lists behind the two menus. Position 0 of each menu is the added "all" entry, so menu
     * position p maps to list index p - 1.
     */
    private final List<AreaItem> areas = new ArrayList<>();
    private final List<DeptItem> depts = new ArrayList<>();
    private final List<DeptItem> streets = new ArrayList<>();

    private String keyword;
    private String searchType;
    private String entrance;
    /**
     * Null means no filter at that level.
     */
    private String areaCode;
    private String deptCode;
    /**
     * The last page that loaded successfully; load-more asks for page + 1.
     */
    private int page;
    private Disposable disposable;

    @Override
    protected int initLayout() {
        return R.layout.pasc_search_more_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultView = new HideBoardRecycleView(this);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter();
        adapter.bindToRecyclerView(resultView);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page advances only on success, so after a failure the same page is asked for
                // again.
                load(page + 1);
            }
        }, resultView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppConfig.getInstance().getApiGet().onItemClick(MoreSearchActivity.this, (SearchItem) adapter.getItem(position));
            }
        });
        presenter.attachView(this, null);
    }

    @Override
    protected void initData(Bundle extras) {
        // The extras bundle is required; SearchVoiceHomeFragment.openMore fills all three keys.
        keyword = extras.getString(EXTRA_KEYWORD);
        searchType = extras.getString(EXTRA_SEARCH_TYPE);
        entrance = extras.getString(EXTRA_ENTRANCE);
        // A title id of 0 means the type has no named title, so the keyword is shown instead.
        int title = SearchTypes.titleOf(searchType);
        ((TextView) findViewById(R.id.tv_title)).setText(title == 0 ? keyword : getString(title));

        FrameLayout content = findViewById(R.id.fl_more_content);
        // Clearing first leaves the container holding only the view added below.
        content.removeAllViews();
        filterMenu = null;
        if (SearchTypes.WORK_GUIDE.equals(searchType)) {
            setupFilter();
            content.addView(filterMenu);
            presenter.loadHotWords();
        } else {
            content.addView(resultView);
        }
        load(1);
    }

    private void setupFilter() {
        // The list may already have a parent from an earlier setup. It must be detached before
        // DropDownMenu takes it as content, because a view can have only one parent.
        if (resultView.getParent() != null) {
            ((android.view.ViewGroup) resultView.getParent()).removeView(resultView);
        }
        areaCode = null;
        deptCode = null;
        areaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        deptAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView areaList = new ListView(this);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterMenu.setTabText(areaAdapter.getItem(position));
                filterMenu.closeMenu();
                // Position 0 is "all" and clears the area; for example, position 2 picks
                // areas.get(1).
                areaCode = position == 0 ? null : areas.get(position - 1).areaCode;
                // A new area invalidates the department choice, so the department code, tab label
                // and lists are reset before reloading.
                deptCode = null;
                filterMenu.setTabTextAt(getString(R.string.search_filter_dept), 2);
                depts.clear();
                streets.clear();
                showDepts();
                // Only a concrete area asks the presenter for its lists; choosing "all" leaves
                // them empty.
                if (areaCode != null) {
                    presenter.searchAssociate(areaCode);
                    presenter.searchResult(areaCode);
                }
                load(1);
            }
        });
        ListView deptList = new ListView(this);
        deptList.setAdapter(deptAdapter);
        deptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterMenu.setTabText(deptAdapter.getItem(position));
                filterMenu.closeMenu();
                // Departments come first and streets after, in the same order showDepts lists
                // them, so position p - 1 indexes the combined list.
                deptCode = position == 0 ? null : deptsAndStreets().get(position - 1).deptCode;
                load(1);
            }
        });
        filterMenu = new DropDownMenu(this);
        // Tab titles and their dropdown lists pair by index, and resultView becomes the content
        // under the tabs.
        filterMenu.setupMenu(Arrays.asList(getString(R.string.search_filter_area), getString(R.string.search_filter_dept)),
                Arrays.<View>asList(areaList, deptList), resultView);
        showAreas();
        showDepts();
    }

    /**
     * 加载第 pageNum 页；第一页替换列表
     */
    void load(final int pageNum) {
        // Disposing the previous request keeps a slow older page from landing after a newer first
        // page, for example after a filter change.
        if (disposable != null) {
            disposable.dispose();
        }
        SearchRequest request = requestOf(pageNum);
        Single<SearchResult> result = SearchManager.getInstance().isUseV2Api()
                ? AppRepository.getSearchResult(request) : SmtAppRepository.getSearchResult(request);
        disposable = result.subscribe(new Consumer<SearchResult>() {
            @Override
            public void accept(SearchResult searchResult) {
                page = pageNum;
                if (pageNum == 1) {
                    adapter.setItems(keyword, searchResult.items);
                } else {
                    adapter.addItems(searchResult.items);
                }
                // Load-more ends when a page comes back empty or the list holds at least
                // totalCount. For example, with a totalCount of 12, pages 1 and 2 give 10 and then
                // 12 items, and load-more ends.
                if (searchResult.items.isEmpty() || adapter.getData().size() >= searchResult.totalCount) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Resetting the load-more state after a failure lets the end of the list trigger
                // the same page again.
                adapter.loadMoreComplete();
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    private SearchRequest requestOf(int pageNum) {
        // Each type maps to its own request, and any type not listed falls back to ofServicePool.
        // Only the work guide carries the area and department filters.
        if (SearchTypes.UNION.equals(searchType)) {
            return SearchRequest.ofServiceDepartment(SOURCE, keyword, entrance, pageNum, PAGE_SIZE);
        } else if (SearchTypes.UNION_SERVICE.equals(searchType)) {
            return SearchRequest.ofUnionService(SOURCE, keyword, entrance, null, pageNum, PAGE_SIZE);
        } else if (SearchTypes.WORK_GUIDE.equals(searchType)) {
            return SearchRequest.ofServiceGuide(SOURCE, keyword, entrance, areaCode, deptCode, false, pageNum, PAGE_SIZE);
        } else if (SearchTypes.POLICY.equals(searchType)) {
            return SearchRequest.ofPolicy(SOURCE, keyword, entrance, null, pageNum, PAGE_SIZE);
        }
        return SearchRequest.ofServicePool(SOURCE, keyword, entrance, pageNum, PAGE_SIZE);
    }

    private List<DeptItem> deptsAndStreets() {
        // Returns a new list on each call, departments then streets; the two source lists are not
        // changed.
        List<DeptItem> all = new ArrayList<>(depts);
        all.addAll(streets);
        return all;
    }

    private void showAreas() {
        areaAdapter.clear();
        // The "all" entry goes first, so menu positions are one ahead of list indexes.
        areaAdapter.add(getString(R.string.search_filter_all));
        for (AreaItem area : areas) {
            areaAdapter.add(area.getAreaText());
        }
    }

    private void showDepts() {
        deptAdapter.clear();
        deptAdapter.add(getString(R.string.search_filter_all));
        for (DeptItem dept : deptsAndStreets()) {
            deptAdapter.add(dept.getDeptName());
        }
    }

    @Override
    public void showAreaList(List<AreaItem> areaItems) {
        // The list is replaced, not merged, and the menu text is rebuilt from it.
        areas.clear();
        areas.addAll(areaItems);
        showAreas();
    }

    @Override
    public void showDeptList(List<DeptItem> deptItems) {
        depts.clear();
        depts.addAll(deptItems);
        showDepts();
    }

    @Override
    public void showStreetList(List<DeptItem> streetItems) {
        streets.clear();
        streets.addAll(streetItems);
        showDepts();
    }

    @Override
    public void showError(String code, String msg, int which) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops any page in flight so its result does not reach the adapter of a destroyed
        // activity.
        if (disposable != null) {
            disposable.dispose();
        }
        presenter.detachView(false);
        super.onDestroy();
    }
}
