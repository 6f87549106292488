package com.pingan.smt.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.NetV2ObserverManager;
import com.pingan.smt.ui.activity.MainActivity;

/**
 * The server answered that the signed-in user's token is invalid or was kicked: the main page
 * signs the user out and opens the login screen (MainActivity's USER_TOKEN_KICK). An answer
 * that comes after the session has already ended kicks no more.
 */
public class TokenKickObserver implements NetV2ObserverManager.NetV2Observer {

    /** The one observer, registered once however often the Application starts in the process. */
    public static final TokenKickObserver INSTANCE = new TokenKickObserver();

    private TokenKickObserver() {
    }

    @Override
    public void onResponse(BaseV2Resp resp) {
        if ("USER_TOKEN_INVALID".equals(resp.code) || "USER_TOKEN_KICK".equals(resp.code)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!AppProxy.getInstance().getAccountManager().isLogin()) {
                        return;
                    }
                    Context context = AppProxy.getInstance().getContext();
                    context.startActivity(new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("USER_TOKEN_KICK", true));
                }
            });
        }
    }
}
