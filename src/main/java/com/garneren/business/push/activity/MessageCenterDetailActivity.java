/*
 * Shows the messages of one type, read from the Bundle given to initData, in a pull-to-refresh
 * list. loadMessages fetches them from the server. On an error response it shows the message and
 * falls back to loadCachedMessages. Both paths refill the same messageList in place and end in
 * updateEmptyState. A tap decodes the item URL and hands it to MessageHelper.openMessage. A long
 * press opens a popup whose button deletes the item and posts a PushEvent carrying the category's
 * new first item. Subscriptions added to disposables are cleared in onDestroy.
 */
package com.garneren.business.push.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.push.MessageHelper;
import com.garneren.business.push.R;
import com.garneren.business.push.adapter.MessageDetailAdapter;
import com.garneren.business.push.base.BaseActivity;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.model.PushEvent;
import com.garneren.business.push.customview.MessagePopupWindow;
import com.garneren.business.push.repository.MessageRepository;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.widget.swiperefresh.PaSwipeRefreshLayout;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.widget.viewcontainer.ViewContainer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/message/center/detail")
public class MessageCenterDetailActivity extends BaseActivity {
    /**
     * Category key used for the remote fetch and the cache lookup; read from the "messageType"
     * Bundle entry, the same key MessageNewCenterActivity puts when it opens this screen.
     */
    private String messageType = "";
    /**
     * Display name used as the toolbar title and handed to the adapter as the label of every row.
     */
    private String messageTypeDesc = "";
    RecyclerView recyclerView;
    MessageDetailAdapter adapter;
    PascToolbar toolbar;
    ViewContainer viewContainer;
    PaSwipeRefreshLayout refreshLayout;
    /**
     * Backing list of the adapter. It is only cleared and refilled, never reassigned, so adapter
     * positions keep indexing into it.
     */
    private List<MessageListItem> messageList = new ArrayList<>();

    /**
     * Holds the delete and cache subscriptions so onDestroy can cancel them before their callbacks
     * touch views.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void setupStatusBar() {
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected int initLayout() {
        return R.layout.message_activity_message_center;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used, because loadMessages fetches the whole list in one request
        // without paging.
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setPushLoadMoreEnable(false);
        refreshLayout.setOnPullRefreshListener(new PaSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the full remote fetch, and updateEmptyState stops the spinner when
                // that fetch or its cache fallback finishes.
                loadMessages();
            }

            @Override
            public void onPullStateChanged(boolean canLoadMore) {

            }
        });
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
        // Expects a non-null Bundle carrying the keys put by
        // MessageNewCenterActivity.onMessageClicked, since getString is called on it directly.
        messageType = savedInstanceState.getString("messageType", "");
        messageTypeDesc = savedInstanceState.getString("messageTypeDesc", "");
        toolbar.setTitle(messageTypeDesc);
        // The adapter receives messageList itself, so later in-place changes to the list followed
        // by notifyDataSetChanged are what refresh the rows.
        adapter = new MessageDetailAdapter(this, messageList, messageTypeDesc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the module's drawable, drawn between the vertically
        // stacked rows.
        Drawable drawable = getResources().getDrawable(R.drawable.message_bg_drawable);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row container open a message, matching the single child view
                // the adapter registers for clicks.
                if (view.getId() == R.id.ll_container) {
                    MessageListItem messageItem = messageList.get(position);
                    String url = "";
                    try {
                        // messageUrl is passed through URLDecoder with the GBK charset; if that
                        // charset is unsupported, the exception is only printed and url keeps its
                        // initial value.
                        url = URLDecoder.decode(messageItem.messageUrl, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MessageHelper.openMessage(getActivity(), messageItem.messageId, url, messageItem.messageType, messageItem.messageContentType, messageItem.messageTitle);
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long presses outside the row container fall through this check without showing
                // the menu.
                if (view.getId() == R.id.ll_container) {
                    MessageListItem messageItem = messageList.get(position);
                    showItemMenu(messageItem, view);
                }
                // Returning true marks every long press as handled, including those on other child
                // views.
                return true;
            }
        });
        loadMessages();
    }

    private void showItemMenu(MessageListItem messageItem, View position) {
        // A new popup is created for each long press and anchored at the pressed row view.
        MessagePopupWindow popupWindow = new MessagePopupWindow(this);
        popupWindow.showAtAnchor(position);
        popupWindow.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The popup's button dismisses it first and then deletes the item that was
                // long-pressed.
                popupWindow.dismiss();
                deleteItem(messageItem);
            }
        });
    }

    /**
     * Deletes through MessageRepository and, only on success, updates the list locally instead of
     * refetching it. An error reaches the empty consumer and leaves the list unchanged.
     */
    private void deleteItem(MessageListItem messageItem){
      Disposable dis=  MessageRepository.deleteItem(messageItem)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Removes the item from the list the adapter shares, then redraws.
                        messageList.remove(messageItem);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The PushEvent tells MessageNewCenterActivity.msgUpdateTimeTextEvent what
                        // the category row should now show. An empty list sends time 0 and empty
                        // texts. Otherwise the first remaining item is used: deleting A from [A,
                        // B] posts B's updateTime, title and content.
                        if (messageList.size() == 0) {
                            EventBus.getDefault().post(new PushEvent(messageItem.messageType, 0, "", ""));
                        } else {
                            MessageListItem item = messageList.get(0);
                            EventBus.getDefault().post(
                                    new PushEvent(messageType, item.updateTime, item.messageTitle,
                                            item.messageContent));
                        }
                        // Shows the empty placeholder when the last item was just deleted.
                        updateEmptyState();
                        ToastUtils.toastMsg("删除成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(dis);
    }

    private void loadMessages() {
        // Both callbacks return early through isActivityDestroy, so a reply arriving after the
        // screen is gone does not touch its views.
        MessageRepository.fetchMessageList(messageType)
                .subscribe(new Consumer<List<MessageListItem>>() {
                    public void accept(List<MessageListItem> list) throws Exception {
                        if (isActivityDestroy()) {
                            return;
                        }
                        // Refills in place rather than reassigning, so the adapter keeps indexing
                        // the same list.
                        messageList.clear();
                        messageList.addAll(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateEmptyState();
                    }

                }, new BaseRespThrowableObserver() {
                    // On an error response the message is toasted and the locally cached list for
                    // the same type is loaded instead.
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (isActivityDestroy()) {
                            return;
                        }
                        ToastUtils.toastMsg(msg);
                        loadCachedMessages();
                    }
                });
    }

    /**
     * Cache fallback. On success or failure it ends in updateEmptyState, so the refresh spinner
     * stops and the view matches whatever messageList then holds.
     */
    private void loadCachedMessages(){
        Disposable disposable = MessageRepository.loadMessageList(messageType)
                .subscribe(new Consumer<List<MessageListItem>>() {
                    @Override
                    public void accept(List<MessageListItem> messageBeans) throws Exception {
                        messageList.clear();
                        messageList.addAll(messageBeans);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateEmptyState();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Shared end of every load and delete path: it stops the refresh spinner and shows either the
     * empty placeholder or the content view, depending on messageList.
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
        // Disposes the tracked subscriptions so their callbacks no longer run against a destroyed
        // activity.
        disposables.clear();
    }

}
