/*
 * Hosts a PascWebviewFragment under an optional title bar. A launch carries either a url or an int
 * key. onCreate looks the key up in HybridManager.strategies, builds a plain WebStrategy from the
 * url when that finds nothing, snapshots the current behaviors for the fragment, and clears
 * BehaviorManager's page config. Back presses walk the web history first. On destroy the activity
 * releases its entry in HybridManager by hashCode, and drops its strategy key unless it is only
 * being recreated.
 */
package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.hybrid.behavior.BehaviorManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：网页容器页面。HybridManager 打开它；它的网页可调用打开时 BehaviorManager 中的 behavior。
 * <p>
 * A strategy launch carries the key under which HybridManager.strategies holds the WebStrategy; a
 * plain launch carries only the url. Results of pages this one starts go to
 * HybridManager.webCallback.
 */
public class PascWebviewActivity extends FragmentActivity {

    /**
     * Intent extra keys; a strategy launch carries only the int key, never the WebStrategy object.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_STRATEGY = "strategy";

    public PascWebviewFragment mWebviewFragment;

    private WebCommonTitleView titleView;
    private WebStrategy strategy;
    private int strategyKey;

    public static void startWebviewActivity(Context context, String url) {
        context.startActivity(newIntent(context).putExtra(EXTRA_URL, url));
    }

    public static void startWebviewActivity(Context context, WebStrategy webStrategy, int strategyKey) {
        // Only the key goes into the intent, so the strategy must already be stored in
        // HybridManager.strategies under that key.
        context.startActivity(newIntent(context).putExtra(EXTRA_STRATEGY, strategyKey));
    }

    public static void startWebviewActivityForResult(Activity activity, WebStrategy webStrategy,
                                                     int strategyKey, int requestCode) {
        activity.startActivityForResult(newIntent(activity).putExtra(EXTRA_STRATEGY, strategyKey), requestCode);
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PascWebviewActivity.class);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity_webview);
        // A url-only launch has no key, so 0 is used for the lookup.
        strategyKey = getIntent().getIntExtra(EXTRA_STRATEGY, 0);
        strategy = HybridManager.getInstance().strategies.get(strategyKey);
        if (strategy == null) {
            strategy = new WebStrategy().setUrl(getIntent().getStringExtra(EXTRA_URL));
        }

        titleView = findViewById(R.id.common_title);
        // The title bar shows only for displayMode 1.
        titleView.setVisibility(strategy.displayMode == 1 ? View.VISIBLE : View.GONE);
        titleView.setTitleText(strategy.title);
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This page keeps the behaviors it was opened with; the page config served this start only.
        Map<String, WebBehavior> behaviors = new HashMap<>(BehaviorManager.getInstance().getBehaviors());
        // Must follow the copy above, or the page would be left with the behaviors that remain
        // after clearing.
        BehaviorManager.getInstance().setPageConfig(null);

        mWebviewFragment = (PascWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.hybrid_web_container);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // made only when none exists.
        if (mWebviewFragment == null) {
            mWebviewFragment = PascWebviewFragment.newInstance(strategy.url);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hybrid_web_container, mWebviewFragment)
                    .commitNow();
        }
        // Runs on both paths, so a restored fragment also gets this start's behaviors.
        mWebviewFragment.setBehaviors(behaviors);
    }

    /**
     * The page's own title shows when the strategy names none.
     */
    void onReceivedTitle(String title) {
        if (TextUtils.isEmpty(strategy.title)) {
            titleView.setTitleText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back in web history while the page has any, and only then leaves the activity.
        if (mWebviewFragment != null && mWebviewFragment.webView != null && mWebviewFragment.webView.canGoBack()) {
            mWebviewFragment.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (HybridManager.getInstance().webCallback != null) {
            // Results of any activity started from here go to the single web callback when one is
            // set.
            HybridManager.getInstance().webCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HybridManager.getInstance().release(hashCode());
        // On a configuration change the strategy is kept, so the recreated activity finds it under
        // the same key.
        if (!isChangingConfigurations()) {
            HybridManager.getInstance().strategies.remove(strategyKey);
        }
    }
}
