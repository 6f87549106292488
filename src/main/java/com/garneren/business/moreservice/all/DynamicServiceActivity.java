/*
 * Shows every service grouped into sections, with a tab strip kept in step with a vertical list,
 * above a row of the user's own services that can be edited and saved. onInit reads the intent
 * extras, applies the config already stored on the device, then asks ConfigManager for the dynamic
 * config, whose callback applies it again. collectSections fills three linked maps that the
 * category adapter reads directly, and refreshView rebuilds the tabs from them. The custom row
 * comes from getServiceList. Editing copies that row into a drag-sortable grid; saving sends it to
 * the server, caches it per user and broadcasts it on EventBus.
 */
package com.garneren.business.moreservice.all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.garneren.business.moreservice.CustomServiceAdapter;
import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.cache.ServiceCache;
import com.garneren.business.moreservice.all.api.MoreServiceRepository;
import com.garneren.business.moreservice.all.data.CacheCustomerServiceBean;
import com.garneren.business.moreservice.all.data.MoreService;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.all.data.ServiceDetailsResponse;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.business.ewallet.common.util.KeyboardUtil;
import com.garneren.business.moreservice.util.ServiceListEncoder;
import android.support.design.widget.TabLayout;
import com.garneren.business.service.R;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.garneren.lib.router.interceptor.InterceptorManager;
import com.garneren.lib.widget.dialog.ConfirmDialog;
import com.pingan.config.ConfigManager;
import com.pingan.config.callback.ResultCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the router path, the activity is started through either actionStart overload below.
 */
@Route(path = "/moreservice/home")
public class DynamicServiceActivity extends BaseActivity implements View.OnClickListener, EditServiceAdapter.EditItemListener, CategoryServiceAdapter.CategoryEditListener {

    TabLayout categoryTabLayout;
    RecyclerView mRecyclerView;
    TextView tvSearch;
    RecyclerView editRecyclerView;
    LinearLayout editContainer;
    RecyclerView customServiceRecyclerView;
    TextView editTipsText;
    TextView editCustomerServiceText;
    ImageView backIcon;
    TextView cancelEditText;
    TextView editTitleText;
    TextView saveEditText;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    LinearLayout behaviorBottomLayout;
    private CustomServiceAdapter customServiceAdapter;
    /**
     * Set on each toggleEditMode to the list being edited; hasUnsavedChanges compares the edit
     * adapter's list against it item by item.
     */
    private List<MoreServiceItem> originalItems;
    private Context mContext;
    /**
     * Section key to select first, read from the intent; refreshView replaces it with the first
     * section key when it is empty or names no section.
     */
    private String moreType;

    /**
     * Created lazily in initView the first time refreshView finds at least one section, so it
     * stays null while no config has produced a visible item; toggleEditMode and exitEditMode
     * dereference it.
     */
    CategoryServiceAdapter categoryAdapter;
    LinearLayoutManager linearLayoutManager;
    private EditServiceAdapter editAdapter;
    private ItemTouchHelper itemDragHelper;
    private String searchHint;
    /**
     * Caller-supplied list from the intent; getServiceList returns it on the initial load when
     * non-empty, and also uses it as the last fallback.
     */
    private ArrayList<MoreServiceItem> passedServiceData;

    /**
     * Holds the click subscriptions and the service-details query; all are disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Keyed by section type; insertion order follows the config, and that order is both the tab
     * order and the adapter position order that the scroll and tab listeners rely on.
     */
    private Map<String, List<MoreServiceItem>> sectionItems = new LinkedHashMap<>();
    private Map<String, String> sectionTitles = new LinkedHashMap<>();
    /**
     * Keyed by header title, not by type, so two sections that share a title share one event id
     * entry.
     */
    private Map<String, String> sectionEventIds = new LinkedHashMap<>();
    private boolean editMode = false; // 编辑模式
    private View titleLayout;
    private String configCacheKey;

    /**
     * With no extras, moreType and searchHint are null, so refreshView selects the first section
     * and the hint comes from the manager or the string resource.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DynamicServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The list travels as a parcelable extra and becomes passedServiceData in onInit.
     */
    public static void actionStart(Context context, String moreType, String searchHint, ArrayList<MoreServiceItem> data) {
        Intent intent = new Intent(context, DynamicServiceActivity.class);
        intent.putExtra("MORE_TYPE", moreType);
        intent.putExtra("SEARCH_HINT", searchHint);
        intent.putParcelableArrayListExtra("SERVICE_DATA", data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_service_activity_dynamic_service;
    }

    @Override
    protected void onInit(Bundle bundle) {
        // bindViews must run before anything below, because every later step touches the views it
        // looks up.
        StatusBarUtils.setStatusBarLightMode(this, true);
        mContext = this;
        bindViews();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 从Intent中获取传递的参数
        moreType = getIntent().getStringExtra("MORE_TYPE");
        searchHint = getIntent().getStringExtra("SEARCH_HINT");
        passedServiceData = getIntent().getParcelableArrayListExtra("SERVICE_DATA");

        // 先用默认配置初始化数据
        applyServiceConfig(getMoreServiceConfig());
        // 加载服务配置（获取动态配置）
        configCacheKey = ConfigManager.getInstance().getConfigVersion(MoreServiceManager.getInstance().getConfigId());
        // The result arrives in ServiceConfigObserver, which reapplies the config and rebuilds the
        // maps and tabs.
        ConfigManager.getInstance().loadConfig(MoreServiceManager.getInstance().getConfigId(),
                configCacheKey, MoreService.class, new ServiceConfigObserver());

        updateSearchHint();
        // Creates customServiceAdapter and fills it; it runs after applyServiceConfig, but
        // categoryAdapter comes from refreshView, not from here.
        setupLists();
        bindEvents();
    }

    /**
     * Hint precedence is the intent extra, then the manager's hint, then the string resource; for
     * example, a null extra with a manager hint set shows the manager hint.
     */
    private void updateSearchHint() {
        if (tvSearch == null) return;

        String hint = getString(R.string.more_service_tip);
        if (!TextUtils.isEmpty(searchHint)) {
            hint = searchHint;
        } else if (!TextUtils.isEmpty(MoreServiceManager.getInstance().getSearchHint())) {
            hint = MoreServiceManager.getInstance().getSearchHint();
        }
        tvSearch.setHint(hint);
    }

    private void bindEvents() {
        // throttleFirst with one second drops repeated taps inside that window, so a double tap
        // cannot toggle edit mode twice.
        disposables.add(
                RxView.clicks(editCustomerServiceText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //判断是否登录
                        if (AppProxy.getInstance().getUserManager().isLogin()) {
                            // A logged-in user edits the locally resolved list straight away.
                            ArrayList<MoreServiceItem> data = getServiceList(false);
                            customServiceAdapter.setData(data);
                            toggleEditMode();
                        } else {
                            // When not logged in, the tap goes through the interceptor with
                            // needLogin set, and the rest of the work runs inside its intercept
                            // callback.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("needLogin", "true");
                            InterceptorManager.getInstance().dispatch(DynamicServiceActivity.this, "", params, new InterceptorManager.InterceptorCallback() {
                                @Override
                                public void intercept(Activity from, String intentUri, Map<String, String> params) {
                                    Log.e("moreServcie", "InterceptorUtil :" + intentUri);
                                    //走登陆的逻辑，弹出编辑框
                                    final ArrayList<MoreServiceItem> newData = getServiceList(false);
                                    //调用查询接口，获取服务详情
                                    disposables.add(MoreServiceRepository.queryServiceDetails()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<ServiceDetailsResponse>() {
                                                @Override
                                                public void accept(ServiceDetailsResponse serviceDetailsResponse) throws Exception {
                                                    if (serviceDetailsResponse != null
                                                            && !TextUtils.isEmpty(serviceDetailsResponse.serviceDetails)) {
                                                        // serviceDetails is a JSON array of items; a
                                                        // non-empty string replaces the local list entirely.
                                                        List<MoreServiceItem> ma = JsonUtils.fromJson(serviceDetailsResponse.serviceDetails, new TypeToken<List<MoreServiceItem>>() {
                                                        }.getType());
                                                        customServiceAdapter.setData(ma);
                                                        toggleEditMode();
                                                    } else {
                                                        customServiceAdapter.setData(newData);
                                                        toggleEditMode();
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {

                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    customServiceAdapter.setData(newData);
                                                    toggleEditMode();
                                                }
                                            }));
                                }
                            });
                        }
                    }
                }));
        // Cancel goes through onBackPressed, so the unsaved-changes check and dialog apply to it
        // as well.
        disposables.add(RxView.clicks(cancelEditText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onBackPressed();
            }
        }));

        disposables.add(RxView.clicks(saveEditText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                saveCustomService();
            }
        }));
    }


    private void setupLists() {
        setupAdapters();
        refreshCustomServiceData(); // 初始加载数据
    }

    /**
     * getServiceList(true) lets the intent's list win on this first fill.
     */
    private void refreshCustomServiceData() {
        if (customServiceAdapter != null) {
            ArrayList<MoreServiceItem> serviceList = getServiceList(true);
            customServiceAdapter.setData(serviceList);
        }
    }

    private void setupAdapters() {
        // 自定义服务列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        customServiceRecyclerView.setLayoutManager(gridLayoutManager);
        customServiceAdapter = new CustomServiceAdapter(this);
        customServiceRecyclerView.setAdapter(customServiceAdapter);

        // 编辑列表
        editAdapter = new EditServiceAdapter();
        editRecyclerView.setAdapter(editAdapter);
        // The spacing decoration's column count of four matches the edit grid's span count set
        // just below.
        GridSpacingDecoration decoration = new GridSpacingDecoration(4,
                DensityUtils.dip2px(this, 1.6f), false);
        editRecyclerView.addItemDecoration(decoration);
        editRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // ItemDragHelper用于编辑列表
        itemDragHelper = new ItemTouchHelper(new EditDragCallback(editAdapter));
        itemDragHelper.attachToRecyclerView(editRecyclerView);

        editAdapter.setEditItemListener(this);
        // Runs once at setup so the header starts with its scroll flags cleared.
        setAppBarScrollFlags(editMode); // Initialize scroll flags
    }

    /**
     * 获取服务列表
     */
    private ArrayList<MoreServiceItem> getServiceList(boolean isInitial) {
        // On the initial load a non-empty intent list is returned as is, the field itself, so
        // later edits to the result reach passedServiceData.
        if(isInitial && passedServiceData != null && passedServiceData.size() > 0){
            return passedServiceData;
        }
        boolean isLogin = AppProxy.getInstance().getUserManager().isLogin();
        ArrayList<MoreServiceItem> data = new ArrayList<>();
        if(isLogin) {
            // The per-user cache key is the fixed prefix followed by the user id, the same key
            // that saveCustomService and the EventBus handler use.
            final String serviceCacheKey = "user_customer_service$$" + AppProxy.getInstance().getUserManager().getUserId();
            CacheCustomerServiceBean serviceBean = (CacheCustomerServiceBean) ServiceCache.get(getApplicationContext()).getAsObject(serviceCacheKey);
            // A missing or empty per-user list falls back to the shared default list; the
            // instanceof check skips the entry when it is absent or of another type.
            if (serviceBean == null || serviceBean.items == null || serviceBean.items.size() == 0) {
                Object obejct = ServiceCache.get(getApplicationContext()).getAsObject("user_default_service$$");
                if (obejct instanceof ArrayList) {
                    data.addAll((ArrayList<MoreServiceItem>) obejct);
                }
            } else {
                data.addAll(serviceBean.items);
            }
        }else{
            Object obejct = ServiceCache.get(getApplicationContext()).getAsObject("user_default_service$$");
            if (obejct instanceof ArrayList) {
                data.addAll((ArrayList<MoreServiceItem>) obejct);
            }
        }
        // Last fallback: for example, logged out with no default list cached and five items passed
        // in, the result is those five items.
        if(data.isEmpty() && passedServiceData != null){
            data.addAll(passedServiceData);
        }
        return data;
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        long currentTimeMillis = System.currentTimeMillis();
        editMode = !editMode;
        // Views switch first, then the header flags, then the adapters, so the edit grid is
        // visible when its data arrives.
        updateViewVisibility();
        setAppBarScrollFlags(editMode);

        categoryAdapter.setEditMode(editMode);
        List<MoreServiceItem> itemsToEdit = customServiceAdapter.getData();
        categoryAdapter.setSelectedItems(itemsToEdit);
        categoryAdapter.notifyDataSetChanged();

        editAdapter.setDataList(itemsToEdit);
        originalItems = itemsToEdit;

        currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        editMode = false;
        updateViewVisibility();
        setAppBarScrollFlags(editMode);

        categoryAdapter.setEditMode(editMode);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 显示未保存修改的确认对话框
     */
    private void showUnsavedDialog() {
        // Confirm saves through the same path as the save button; cancel drops the edits by
        // leaving edit mode while staying on the page.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCancelText("放弃");
        confirmDialog.setCancelTextColor(R.color.more_service_cancel_color);
        confirmDialog.setConfirmText("保存");
        confirmDialog.setConfirmTextColor(R.color.more_service_save_color);
        confirmDialog.setMessage("是否保存已编辑的内容？");

        confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                saveCustomService();
            }

            @Override
            public void onCancel() {
                exitEditMode();
            }
        });
        // Shown through BaseActivity's addDialog rather than by calling show on the dialog.
        addDialog(confirmDialog);
    }

    /**
     * 保存自定义服务
     */
    private void saveCustomService() {
        // With a page count of zero there is no minimum; otherwise, for example, a page count of 8
        // and 6 chosen items shows the toast with 7 and returns before any loading or request.
        if (MoreServiceManager.getInstance().getPageCount() != 0
                && editAdapter.getDataList().size() < MoreServiceManager.getInstance().getPageCount()) {
            ToastUtils.toastMsg(String.format(getString(R.string.more_service_min_added), MoreServiceManager.getInstance().getPageCount() - 1));
            return;
        }
        showLoading();

        final ArrayList<MoreServiceItem> serviceList = editAdapter.getDataList();
        // The server receives the encoded string, while the cache keeps the item list inside
        // serviceBean.
        final String details = ServiceListEncoder.encode(serviceList);// 保存自定义后数据
        final long currentTime = System.currentTimeMillis();
        final String userId = AppProxy.getInstance().getUserManager().getUserId();
        final CacheCustomerServiceBean serviceBean = new CacheCustomerServiceBean();
        serviceBean.userId = userId;
        serviceBean.items = serviceList;
        serviceBean.updateTime = currentTime;
        // syncStatus starts at 1; only a successful response changes it to 0 before caching.
        serviceBean.syncStatus = 1;

        MoreServiceRepository.saveServiceDetails(details, currentTime)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseRespObserver<Object>() {
                    @Override
                    public void onSuccess(Object s) {

                        super.onSuccess(s);
                        ToastUtils.showToast(R.string.more_service_saved_success);

                        HashMap<String, String> baseParams = new HashMap<String, String>();
                        baseParams.put("服务名称", joinServiceTitles(serviceList));

                        dismissLoading();
                        // Leaves edit mode before the custom row gets the saved list, so the row
                        // is shown again with the new data.
                        exitEditMode();
                        customServiceAdapter.setData(serviceList);

                        serviceBean.syncStatus = 0;
                        final String serviceCacheKey = "user_customer_service$$" + userId;
                        // The cached bean is the same object whose JSON is posted in the event
                        // below, so listeners and cache see identical content.
                        ServiceCache.get(getApplicationContext()).put(serviceCacheKey, serviceBean);
                        BaseEvent event = new BaseEvent("event_save_service_success");
                        event.put("serviceSaveData", JsonUtils.toJson(serviceBean, CacheCustomerServiceBean.class));
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onV2Error(String code, String message) {
                        super.onV2Error(code, message);
                        dismissLoading();
                        exitEditMode();
                        // For these two token codes the row falls back to the default cached list,
                        // and the per-user cache is neither written nor broadcast.
                        if ("USER_TOKEN_INVALID".equals(code) || "USER_TOKEN_KICK".equals(code)) {
                            //本地化服务
                            List<MoreServiceItem> cachedList = (List<MoreServiceItem>) ServiceCache.get(getApplicationContext()).getAsObject("user_default_service$$");
                            ArrayList<MoreServiceItem> data = new ArrayList<>();
                            if (cachedList != null && cachedList.size() > 0) {
                                data.addAll(cachedList);
                            }
                            customServiceAdapter.setData(data);
                            return;
                        } else {
                            // For any other server error code the edited list is still cached,
                            // with syncStatus 1, shown in the row, and posted with the same event
                            // tag as a success.
                            serviceBean.syncStatus = 1;
                            final String serviceCacheKey = "user_customer_service$$" + userId;
                            ServiceCache.get(getApplicationContext()).put(serviceCacheKey, serviceBean);
                            customServiceAdapter.setData(serviceList);
                            BaseEvent event = new BaseEvent("event_save_service_success");
                            event.put("serviceSaveData", JsonUtils.toJson(serviceBean, CacheCustomerServiceBean.class));
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onItemClick(int section, int position, final MoreServiceItem item) {
        // A tap on a category item is forwarded to the edit grid, which decides whether to add or
        // remove it.
        editAdapter.onItemClick(section, position, item);
        if (item.identifier != null && item.identifier.equals(MoreServiceManager.getInstance().getSelectedId())) {
            return;
        }
    }

    @Override
    public void onEditItemClick(int position, MoreServiceItem item) {
        // A tap in the edit grid is forwarded so the category list's selection state follows it.
        categoryAdapter.onEditItemClick(position, item);
    }

    /**
     * 更新UI可见性
     */
    private void updateViewVisibility() {
        // The two branches are exact mirrors: each view shown in edit mode is hidden in browse
        // mode, and the other way round.
        if (editMode) {
            backIcon.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
            editCustomerServiceText.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
            customServiceRecyclerView.setVisibility(View.GONE);

            editTipsText.setVisibility(View.VISIBLE);
            cancelEditText.setVisibility(View.VISIBLE);
            editTitleText.setVisibility(View.VISIBLE);
            saveEditText.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.VISIBLE);
            tvSearch.setVisibility(View.VISIBLE);
            editCustomerServiceText.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
            customServiceRecyclerView.setVisibility(View.VISIBLE);

            cancelEditText.setVisibility(View.GONE);
            editTitleText.setVisibility(View.GONE);
            saveEditText.setVisibility(View.GONE);
            editTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置AppBarLayout滚动标志
     */
    private void setAppBarScrollFlags(boolean editMode) {
        // Clears every scroll flag on the app bar's first child, so the header stays pinned; the
        // child must carry AppBarLayout.LayoutParams or the cast fails.
        View view = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
        params.setScrollFlags(0);
        view.setLayoutParams(params);
    }

    private MoreService getMoreServiceConfig() {
        String configId = MoreServiceManager.getInstance().getConfigId();
        // Synchronous read of the stored config for the manager's config id; it may be null on a
        // device that has none yet.
        return ConfigManager.getInstance().getConfig(configId, MoreService.class);
    }

    /**
     * 服务配置加载回调
     */
    private class ServiceConfigObserver extends ResultCallback {
        /**
         * The result is cast to MoreService, the class passed to loadConfig; a null result is
         * ignored by handleServiceConfig.
         */
        @Override
        public void onNext(Object o) {
            MoreService serviceConfig = (MoreService) o;
            handleServiceConfig(serviceConfig);
        }

        @Override
        public void onError(String errorMsg) {

        }

        public void handleServiceConfig(MoreService serviceConfig) {
            if (serviceConfig != null) {
                applyServiceConfig(serviceConfig);
            }
        }
    }

    private void applyServiceConfig(MoreService serviceConfig) {
        collectSections(serviceConfig);
        refreshView();
    }

    /**
     * A null config or null section list leaves the previous maps untouched; otherwise all three
     * maps are cleared and rebuilt together.
     */
    private void collectSections(MoreService serviceConfig) {
        if (serviceConfig != null && serviceConfig.sections != null) {
            sectionItems.clear();
            sectionTitles.clear();
            sectionEventIds.clear();
            for (MoreService.ServiceSection serviceSection : serviceConfig.sections) {
                List<MoreServiceItem> list = new ArrayList<>();
                for (MoreServiceItem item : serviceSection.items) {
                    // Only visible items are kept; for example, a section with two visible and
                    // three hidden items contributes two.
                    if (item.visible) {
                        list.add(item);
                    }
                }
                // A section with no visible items gets no map entry and so no tab; a repeated type
                // overwrites the earlier entry but keeps its first position in the linked map.
                if (list.size() > 0) {
                    sectionItems.put(serviceSection.type, list);
                    // A section that has at least one visible item must have a non-null header
                    // here.
                    sectionTitles.put(serviceSection.type, serviceSection.header.title);
                    sectionEventIds.put(serviceSection.header.title, serviceSection.header.eventId);
                }
            }
        }
    }

    private void bindViews() {
        categoryTabLayout = findViewById(R.id.outside_tab);
        mRecyclerView = findViewById(R.id.recycler_view);
        tvSearch = findViewById(R.id.tv_search);
        editRecyclerView = findViewById(R.id.custom_service_edit_rv);
        editContainer = findViewById(R.id.custom_service_edit_ll);
        customServiceRecyclerView = findViewById(R.id.custom_service_rv);
        editTipsText = findViewById(R.id.edit_customer_service_tips);

        editCustomerServiceText = findViewById(R.id.edit_customer_service_tv);
        backIcon = findViewById(R.id.iv_back);
        cancelEditText = findViewById(R.id.cancel_edit_tv);
        editTitleText = findViewById(R.id.title_edit_tv);
        saveEditText = findViewById(R.id.save_edit_tv);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        appBarLayout = findViewById(R.id.appbar_layout);
        behaviorBottomLayout = findViewById(R.id.behavior_bottom_layout_ll);
        titleLayout = findViewById(R.id.custom_service_title_rl);

        backIcon.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // When the manager reports enabled, the edit entry and the whole app bar are hidden, so
        // the custom row cannot be reached on this page.
        if (MoreServiceManager.getInstance().isEnabled()) {
            editCustomerServiceText.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The adapter receives the activity's own map instances, so a later collectSections
        // followed by notifyDataSetChanged shows the new sections without a new adapter.
        categoryAdapter = new CategoryServiceAdapter(mContext, mRecyclerView, sectionTitles, sectionItems);
        categoryAdapter.setCategoryEditListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(categoryAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int tag = linearLayoutManager.findFirstVisibleItemPosition();
                Log.d("gzwy123 onScrolled", "position =" + tag);
                // Works because each section is one adapter position, so the first visible
                // position equals the tab index.
                categoryTabLayout.setScrollPosition(linearLayoutManager.findFirstVisibleItemPosition(), 0.0f, true);
            }
        });

        categoryTabLayout.setSmoothScrollingEnabled(true);
        categoryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("gzwy123 ", "onTabSelected =" + tab.getPosition());
                // Scrolls the list so the chosen section's position sits at the top, matching the
                // tab index to the adapter position.
                linearLayoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);

                String title = tab.getText().toString();
                // Looked up by the tab's text, which is the section title, matching the title key
                // of sectionEventIds.
                String eventId = sectionEventIds.get(title);
                if (!TextUtils.isEmpty(title)) {
                    TextUtils.isEmpty(eventId);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("gzwy123 ", "onTabUnselected =" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("gzwy123 ", "onTabReselected =" + tab.getPosition());
                linearLayoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }
        });
    }

    /**
     * 拼接item标题列表字符串
     */
    private String joinServiceTitles(ArrayList<MoreServiceItem> serviceList) {
        // Returns an empty string for null or empty input; otherwise the format of List.toString,
        // for example "[A, B]".
        if (serviceList == null || serviceList.size() == 0) {
            return "";
        }

        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < serviceList.size(); i++) {
            titles.add(serviceList.get(i).title);
        }

        return titles.toString();
    }

    private void refreshView() {
        List<String> titles = new ArrayList<>(sectionTitles.keySet());
        // With no sections there is nothing to show, and categoryAdapter stays uncreated.
        if (titles.size() == 0) {
            return;
        }

        if (categoryAdapter == null) {
            initView();
        }
        categoryAdapter.notifyDataSetChanged();

        if (categoryTabLayout.getChildCount() > 0) {
            // Removes tabs from an earlier pass so that a second config load rebuilds the strip
            // instead of adding to it.
            categoryTabLayout.removeAllTabs();
        }

        // moreType is compared against section types; for example, a passed type that no section
        // has is replaced by the first type in config order.
        if (TextUtils.isEmpty(moreType) || !sectionItems.keySet().contains(moreType)) {
            moreType = titles.get(0);
        }
        for (String key : titles) {
            // Adding a tab with the selected flag set fires onTabSelected, which already scrolls
            // the list to it.
            if (key.equals(moreType)) {
                categoryTabLayout.addTab(categoryTabLayout.newTab().setText(sectionTitles.get(key)), true);
            } else {
                categoryTabLayout.addTab(categoryTabLayout.newTab().setText(sectionTitles.get(key)), false);
            }
        }

        int targetPosition = 0;
        if (!TextUtils.isEmpty(moreType)) {
            // moreType is non-empty here and is a key, so indexOf finds it.
            targetPosition = titles.indexOf(moreType);
        }
        categoryTabLayout.setScrollPosition(targetPosition, 0.0f, true);
        // Repeats the scroll explicitly, so the list lines up even when the selected tab fires no
        // selection event.
        linearLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
           finish();
        } else if (v.getId() == R.id.tv_search) {
            // The search tap goes to the listener registered on the manager; with none registered
            // it does nothing.
            if (MoreServiceManager.getInstance().getListener() != null) {
                MoreServiceManager.getInstance().getListener().onSearchClick(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 延时0.3秒让搜索框获取焦点
        tvSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvSearch.requestFocus();

                KeyboardUtil.hideActivityKeyboard(DynamicServiceActivity.this);
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncCustomerServiceDataSucessEvent(BaseEvent event) {
        // Ignores only this one tag; any other BaseEvent, including the save event this activity
        // posts, reloads the custom row from the per-user cache.
        if ("event_custom_sync_service_success".equals(event.getTag())) {
            return;
        }

        try {
            if(AppProxy.getInstance().getUserManager().isLogin()) {
                final String serviceCacheKey = "user_customer_service$$" + AppProxy.getInstance().getUserManager().getUserId();
                CacheCustomerServiceBean serviceBean = (CacheCustomerServiceBean) ServiceCache.get(getApplicationContext()).getAsObject(serviceCacheKey);
                // A missing or empty cached list leaves the row as it is.
                if (serviceBean != null && serviceBean.items != null && serviceBean.items.size() > 0) {
                    customServiceAdapter.setData(serviceBean.items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops throttled clicks and the details query from calling back into
        // views that are about to be destroyed.
        disposables.dispose();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only while editing with changes; otherwise back closes the page, even
        // in edit mode.
        if (hasUnsavedChanges() && editMode) {
            showUnsavedDialog();
        } else {
            finish();
        }
    }

    /**
     * 检查是否有未保存的修改
     */
    private boolean hasUnsavedChanges() {
        // Returns false when nothing was snapshotted or the grid has no list, for example before
        // edit mode was ever entered.
        if (originalItems == null || editAdapter.getDataList() == null) {
            return false;
        }

        if (originalItems.size() != editAdapter.getDataList().size()) {
            return true;
        }

        // Order counts: for example, [A, B] against [B, A] differs at index 0 and returns true,
        // even though both hold the same items.
        for (int i = 0; i < originalItems.size(); i++) {
            if (!originalItems.get(i).equals(editAdapter.getDataList().get(i))) {
                return true;
            }
        }

        return false;
    }

}
