/*
 * Presenter for the login screens that forwards mobile lookups to LoginModelImpl. It also records
 * a finished login and installs a layout listener that scrolls a view when the soft keyboard
 * covers content. onLoginSuccess runs in this order: it saves the mobile number, notifies
 * LoginNotifier listeners, sets the has_login preference, posts the login event and marks
 * LoginInterceptor as logged in.
 */
package com.garneren.business.login;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.gson.Gson;
import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.router.interceptor.LoginInterceptor;
import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.UserManager;
import com.garneren.lib.userbase.user.event.LoginNotifier;
import com.garneren.lib.userbase.user.util.UserEvents;
import com.garneren.lib.userbase.user.net.observer.UserInfo;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    LoginContract.LoginView view;
    LoginContract.LoginModel model;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        // The model receives the same view, so the view must also be an RxAppCompatActivity.
        model = new LoginModelImpl(view);
    }

    @Override
    public void sendCode(String mobile, ResultCallback<UserInfo> callback) {
        model.sendCode(mobile, callback);
    }

    @Override
    public void onLoginSuccess(User user) {
        LoginNotifier callbacks = LoginNotifier.getInstance();
        // A ThirdLoginUser is serialized to JSON and read back as a plain User. Listeners
        // therefore get the base type, holding only the fields User declares.
        if(user instanceof ThirdLoginUser){
            Gson gson = new Gson();
            String userString = gson.toJson(user);
            user = gson.fromJson(userString,User.class);
        }
        // Precondition: user is non-null, since getMobileNo is called on it directly.
        UserManager.getInstance().getDatabase().saveMobileNo(user.getMobileNo());

        callbacks.notifyLogin(user);
        PreferenceUtils.getInstance().put("has_login", true);
        UserEvents.postLoginSucceed();
        LoginInterceptor.setLoggedIn(true);
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final View scrollView, final View contentView) {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                scrollView.getWindowVisibleDisplayFrame(r);

                int[] location = new int[2];
                contentView.getLocationInWindow(location);
                // keyBottom is the content view's bottom edge in window pixels. r.bottom is the
                // bottom of the visible frame, which moves up when the keyboard appears.
                int keyBottom = location[1] + contentView.getHeight();

                //若控件底部被遮挡，则键盘显示
                if (keyBottom - r.bottom > 0) {
                    //滚动距离：遮挡高度加上控件40%的高度
                    int x = (int) (keyBottom - r.bottom + contentView.getHeight() * 0.4);
                    // Example: keyBottom 1500, r.bottom 1200 and height 200 give 300 + 80, so the
                    // view scrolls by 380. The scroll is relative, so each layout pass that still
                    // finds overlap scrolls further. A gap wider than 400 px below the content
                    // resets the scroll, and a gap from 0 to 400 leaves it unchanged.
                    scrollView.scrollBy(0,x);

                } else if (keyBottom-r.bottom < -400 ){
                    //键盘隐藏
                    scrollView.scrollTo(0,0);
                }
            }
        };
        // The listener is returned so the caller can remove it later, because nothing here removes
        // it.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }
}
