/*
 * Routed transfer screen that turns intent extras into a hybrid web page. It reads key_url,
 * toolbarTitle and needToolbar and puts the account token in place of {token} in the URL. It then
 * registers the native bridge behaviours, starts the web strategy and finishes itself. Its window
 * is shrunk to 1×1 pixel at the top-left for this hand-off.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.eh.ability.NativeAbilities;
import com.garneren.lib.hybrid.nativeability.WebStrategy;

import java.io.Serializable;

/**
 * 网页调用原生APP中转页
 *
 */

@Route(path = "/app/web/transfer")
public class WebTransferActivity extends Activity implements Serializable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A one-pixel window pinned to the top-left corner keeps this pass-through screen from
        // showing before finish.
        Window window=getWindow();
        window.setGravity(Gravity.TOP| Gravity.LEFT);
        WindowManager.LayoutParams params=window.getAttributes();
        params.x=0;
        params.y=0;
        params.height=1;
        params.width=1;
        window.setAttributes(params);
       String url = null;
        String toolbarTitle;
        boolean needToolbar;
        // If reading any extra throws, the screen finishes without opening anything.
        try {
             url = getIntent().getStringExtra("key_url");
             toolbarTitle = getIntent().getStringExtra("toolbarTitle");
            // The toolbar shows unless the extra is exactly the string "false", so a missing extra
            // means shown; that gives display mode 1 with the toolbar and 0 without.
            needToolbar = !"false".equals(getIntent().getStringExtra("needToolbar"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // A null, empty or whitespace-only URL closes the screen.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            finish();
            return;
        }

        // String.replace swaps every {token}, so a URL ending in ?t={token} ends in the current
        // token instead; a URL without the placeholder passes through unchanged.
        String transToken = url.replace("{token}", AppProxy.getInstance().getAccountManager().getToken());
        WebStrategy strategy = new WebStrategy().setUrl(transToken);
        if (!TextUtils.isEmpty(toolbarTitle)) {
            strategy.setTitle(toolbarTitle);
        }
        strategy.setDisplayMode(needToolbar ? 1 : 0);
        //设置分享Behavior
        WebBehavior shareBehavior = NativeAbilities.getInstance().getShareAbility();

        // Each key is the bridge method name a page calls, mapped to the native ability that
        // serves it; the config is registered just before the strategy starts.
        WebPageConfig config = new WebPageConfig.Builder()
            .putBehavior("PASC.app.browseFile", NativeAbilities.getInstance().getBrowseFileAbility())
            .putBehavior("PASC.app.callPhone", NativeAbilities.getInstance().getCallPhoneAbility())
            .putBehavior("PASC.app.share",shareBehavior)
            .putBehavior("PASC.app.getUserInfo", NativeAbilities.getInstance().getUserInfoAbility())
            .putBehavior("PASC.app.previewImages", NativeAbilities.getInstance().getPreviewImagesAbility())
            .build();

        HybridManager.getInstance().registerPageConfig(config).startStrategy(this, strategy);
        // Finishes right after starting the web page, so this screen does not stay behind it.
        finish();
    }

}
