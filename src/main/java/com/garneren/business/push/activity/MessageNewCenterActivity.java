/*
 * Lists one summary row per message category with its unread count, latest message and push time.
 * A remote fetch fills the rows and falls back to the local cache on an error response. While
 * registered on EventBus, from setupStatusBar until onDestroy, the activity reacts to UnreadCount
 * by toggling the notification bar and to PushEvent by updating and persisting the matching
 * category. Tapping a row clears its unread count and marks it read through MessageRepository. On
 * success it routes to MessageCenterDetailActivity with the category's type and description. The
 * bar's buttons open the system notification settings, or close the bar and record that choice.
 */
package com.garneren.business.push.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.push.MessageHelper;
import com.garneren.business.push.NotificationUtils;
import com.garneren.business.push.R;
import com.garneren.business.push.adapter.MessageCenterAdapter;
import com.garneren.business.push.base.BaseActivity;
import com.garneren.business.push.model.PushEvent;
import com.garneren.business.push.model.UnreadCount;
import com.garneren.business.push.repository.MessageRepository;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.router.Router;
import com.garneren.lib.widget.swiperefresh.PaSwipeRefreshLayout;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.widget.viewcontainer.ViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/message/center/main")
public class MessageNewCenterActivity extends BaseActivity implements View.OnClickListener {

    PascToolbar toolbar;
    PaSwipeRefreshLayout refreshLayout;
    private ViewContainer viewContainer;
    RecyclerView recyclerView;
    private MessageCenterAdapter adapter;
    /**
     * Adapter data. Loads clear and refill it in place, and the event and click handlers change
     * its beans directly before redrawing.
     */
    List<MessageBean> messageList = new ArrayList<>();
    /**
     * Bar asking the user to turn on notifications; every code path hides it while system
     * notifications are enabled.
     */
    View notifyBar;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void setupStatusBar() {
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected int initLayout() {
        return R.layout.message_activity_new_message_center;
    }

    @Override
    protected void initView() {
        notifyBar = findViewById(R.id.ll_notify);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setPushLoadMoreEnable(false);
        refreshLayout.setOnPullRefreshListener(new PaSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }

            @Override
            public void onPullStateChanged(boolean canLoadMore) {

            }
        });
        // Both bar buttons go to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_openNotify).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        toolbar = findViewById(R.id.common_title);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViewContainer();
    }

    private void initViewContainer() {
        viewContainer = findViewById(R.id.view_container);
        viewContainer.setEmptyImage(R.drawable.message_ic_empty);
        viewContainer.setEmptyMessage(R.string.push_message_no_msg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageList.clear();
        adapter = new MessageCenterAdapter(this, messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_item) {
                    MessageBean messageBean = messageList.get(position);
                    onMessageClicked(messageBean);
                }
            }
        });
        // notifyEnabled reflects the system setting, while setting and showTip come from the tip
        // state MessageHelper stores, which onClick updates when the bar is closed.
        boolean notifyEnabled = NotificationUtils.isNotificationEnabled(this);
        boolean setting = MessageHelper.isNotifyTipConfigured();
        boolean showTip = MessageHelper.isNotifyTipEnabled(false);
        // Once the tip is configured, the bar also respects the stored tip flag, so a closed bar stays closed.
        // Before that, it also needs isNotifyTipEnabled(false) to return true.
        if (setting) {
            notifyBar.setVisibility(notifyEnabled || !showTip ? View.GONE : View.VISIBLE);
        } else {
            notifyBar.setVisibility(notifyEnabled || !showTip ? View.GONE : View.VISIBLE);
        }

        loadMessages();
    }

    private void loadMessages() {
        // Kept in disposables so a reply arriving after onDestroy is dropped.
        Disposable disposable = MessageRepository.fetchRemoteMessages()
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeans) throws Exception {
                        // Replaces all categories with the server list and redraws.
                        messageList.clear();
                        messageList.addAll(messageBeans);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateEmptyState();
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        // An error response is toasted and the locally stored categories are
                        // loaded instead.
                        ToastUtils.toastMsg(msg);
                        loadCachedMessages();
                    }
                });
        disposables.add(disposable);
    }

    private void loadCachedMessages() {
        // Of the two observeOn calls, the later one decides where the callbacks run, so they
        // execute on the main thread where the list and views are changed.
        Disposable disposable = MessageRepository.loadLocalMessages()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeans) throws Exception {
                        messageList.clear();
                        messageList.addAll(messageBeans);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateEmptyState();
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        // On failure the list keeps its previous contents, and updateEmptyState
                        // still stops the spinner.
                        updateEmptyState();
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyTipEvent(UnreadCount count) {
        // The bar appears only when there are unread messages, notifications are off and the user
        // has not closed it. A null or zero count hides it.
        if (count != null && count.unreadMessageNum  > 0) {
            // Re-read on every event, because the user can change the system setting at any time.
            boolean notifyEnabled = NotificationUtils.isNotificationEnabled(this);
            notifyBar.setVisibility(notifyEnabled || !MessageHelper.isNotifyTipEnabled(true) ? View.GONE : View.VISIBLE);
        } else {
            notifyBar.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the latest message and push time from a PushEvent, such as the one
     * MessageCenterDetailActivity posts after a delete, into the first category with the same
     * messageType. It then redraws and persists that bean. Beans with a null type never match, and
     * the loop stops after the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgUpdateTimeTextEvent(PushEvent event) {
        for (MessageBean bean : messageList) {
            if (bean.messageType != null && bean.messageType.equals(event.messageType)) {
                bean.lastedMessage = event.lastedMessage;
                bean.lastedPushTime = event.lastedPushTime;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The persisted result and any error are ignored; only the in-memory update is
                // visible at once.
                Disposable disposable = MessageRepository.updateMessage(bean)
                        .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {}
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                disposables.add(disposable);
                break;
            }
        }
    }

    private void onMessageClicked(MessageBean item) {
        // The badge is cleared and redrawn before the server call, so it shows as read at once and
        // stays cleared even if markAsRead fails.
        item.unreadMessageNum = 0;
        adapter.notifyDataSetChanged();
        Disposable disposable = MessageRepository.markAsRead(item)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Bundle bundle = new Bundle();
                        // These two keys must match what MessageCenterDetailActivity.initData
                        // reads from its Bundle.
                        bundle.putString("messageType", item.messageType);
                        bundle.putString("messageTypeDesc",
                                item.messageTypeDesc);
                        Router.navigateWithBundle("/message/center/detail", bundle);
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {

                    }
                });
        disposables.add(disposable);
    }


    /**
     * Shared end of the load paths: it stops the spinner and shows the empty placeholder or the
     * list, depending on messageList.
     */
    private void updateEmptyState() {
        refreshLayout.setRefreshing(false);
        if (messageList.isEmpty()) {
            viewContainer.showEmpty();
        } else {
            viewContainer.showContent(R.id.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupStatusBar so no more events reach this instance.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_openNotify) {
            // Leaves the app for the system settings; onResume hides the bar if notifications are
            // on when the user comes back.
            NotificationUtils.openNotificationSettings(this);
        } else if (v.getId() == R.id.iv_close) {
            notifyBar.setVisibility(View.GONE);
            // Remember that the user closed the notification tip
            MessageHelper.saveNotifyTipConfigured();
            MessageHelper.setNotifyTipEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only hides the bar. Turning notifications off while away does not bring it back here.
        if (NotificationUtils.isNotificationEnabled(this)) {
            notifyBar.setVisibility(View.GONE);
        }
    }
}
