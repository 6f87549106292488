/*
 * Builds each wallet screen's content in code: a vertical root holding a PascToolbar followed by
 * the subclass layout, which is stretched to fill the remaining height. onCreate registers an
 * optional event listener on the wallet EventBus for the activity's lifetime and runs the subclass
 * hooks in a fixed order. The class also provides a lazily created loading dialog, a status-bar
 * helper and an error toast. Subclasses must supply getLayoutId; the other hooks have empty or
 * default bodies.
 */
package com.garneren.business.ewallet.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garneren.business.ewallet.common.customview.LoadingDialog;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.EventHandler;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.pay.common.util.ToastUtils;

/**
 * 钱包页面的基类。onCreate 的顺序：setupStatusBar → 布局（isToolbarVisible 时上方加标题栏）→
 * onInit → initViews → initListeners → initData(启动参数，没有时为空 Bundle)。
 * createEventListener 返回的监听在页面存活期间登记在钱包事件总线上。
 */
public abstract class EwalletBaseActivity extends AppCompatActivity {

    /**
     * 页面的事件监听。
     */
    public abstract static class EventListener implements EventHandler {

        public abstract void onEvent(Event event);

        @Override
        public void dispatch(Event event) {
            // Forwards each event the bus dispatches to the subclass's onEvent.
            onEvent(event);
        }
    }

    /**
     * 基类的标题栏，isToolbarVisible 为 false 时隐藏。
     */
    protected PascToolbar toolbar;
    /**
     * The same object as toolbar, assigned in onCreate.
     */
    protected PascToolbar titleBar;

    private EventListener eventListener;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content is built, so the system keyboard stays hidden from the start.
        if (hasCustomKeyboard()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Runs before the root layout is created and before any subclass init hook.
        setupStatusBar();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new PascToolbar(this);
        titleBar = toolbar;
        // String.valueOf turns a null title into the text "null", so getTitleText should not
        // return null.
        toolbar.setTitle(String.valueOf(getTitleText()));
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so a subclass override of back handling also applies
                // to the toolbar arrow.
                onBackPressed();
            }
        });
        // The toolbar is always added; GONE hides it and takes no space.
        toolbar.setVisibility(isToolbarVisible() ? View.VISIBLE : View.GONE);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so the inflated layout becomes the root's second child, after the
        // toolbar.
        getLayoutInflater().inflate(getLayoutId(), root, true);
        // Index 1 because the toolbar is child 0.
        View content = root.getChildAt(1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        // Zero height with weight 1 gives the content all the height left below the toolbar.
        params.height = 0;
        params.weight = 1;
        setContentView(root);

        // Registered before onInit, so events posted during setup reach it; onDestroy unregisters
        // it.
        eventListener = createEventListener();
        if (eventListener != null) {
            EventBus.getInstance().register(eventListener);
        }

        onInit(savedInstanceState);
        initViews();
        initListeners();
        Bundle extras = getIntent().getExtras();
        // Subclasses never receive null, even when the activity was started without extras.
        initData(extras != null ? extras : new Bundle());
    }

    @Override
    protected void onDestroy() {
        if (eventListener != null) {
            EventBus.getInstance().unregister(eventListener);
        }
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissLoading();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData(Bundle extras) {
    }

    protected EventListener createEventListener() {
        return null;
    }

    protected boolean isToolbarVisible() {
        return false;
    }

    protected CharSequence getTitleText() {
        return "";
    }

    /**
     * 页面用自带的数字键盘时返回 true，系统输入法不弹出。
     */
    protected boolean hasCustomKeyboard() {
        return false;
    }

    protected void setupStatusBar() {
    }

    protected void setImmersiveStatusBar(int color, boolean darkText) {
        // The status bar colour can only be set from Lollipop on; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Sets or clears only the light-status-bar flag and keeps every other flag; below
            // Marshmallow the icon colour is left unchanged.
            flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public String getSimpleName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        // Shows the dialog with an empty message.
        showLoading("");
    }

    public void showLoading(String message) {
        // Once the activity is finishing, no dialog is created or shown.
        if (isFinishing()) {
            return;
        }
        // Created once on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The message is updated even when the dialog is already showing.
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showErrorTip(String message) {
        ToastUtils.showText(message);
    }
}
