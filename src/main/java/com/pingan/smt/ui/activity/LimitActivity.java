/*
 * Consent screen: a text with two tappable 《…》 titles, the user agreement in a WebView, and a
 * confirm button. Tapping a title opens the agreement or privacy policy URL through HybridManager.
 * Confirming starts MainActivity, stores first_open as false in the welcomePage group, reports
 * consent to the AMap location client and closes the screen.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.userbase.user.config.UserUrlConfig;
import com.pingan.smt.R;

public class LimitActivity extends BaseActivity {
    private WebView webView;
    private TextView contentText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limit_hint;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        contentText = findViewById(R.id.tv_content);
        String contentStr = getString(R.string.limit_hint);

        SpannableString spannableString = new SpannableString(contentStr);
        // The first 《…》 pair links the agreement and the last pair the privacy policy; end + 1
        // includes the closing bracket. Example: in "see 《A》 and 《B》" the first span covers
        // indexes 4 to 6. With only one pair, both spans share one range.
        int userStart = contentStr.indexOf("《");
        int userEnd = contentStr.indexOf("》");
        spannableString.setSpan(userAgreementSpan, userStart, userEnd
                + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int PrivacyStart = contentStr.lastIndexOf("《");
        int PrivacyEnd = contentStr.lastIndexOf("》");
        spannableString.setSpan(privacyPolicySpan, PrivacyStart, PrivacyEnd
                + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans draw but
        // never respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Tells the AMap location client the privacy notice is shown; agreement is reported only
        // from the confirm button.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // A transparent highlight removes the background flash on a tapped span.
        contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        findViewById(R.id.tv_botton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LimitActivity.this, MainActivity.class);
                startActivity(intent);
                PreferenceUtils.getInstance().putInGroup("welcomePage", "first_open", false);
                AMapLocationClient.updatePrivacyAgree(LimitActivity.this, true);
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        String uaString = webSettings.getUserAgentString();
        // Appends a marker and version to the default user agent, letting pages recognise this
        // WebView.
        webSettings.setUserAgentString(uaString + "/openweb=paschybrid/DEMOCITY_Android,VERSION:" +
                "1.4.2");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        webView.loadUrl(UserUrlConfig.getInstance().getUserAgreementUrl());
    }

    /**
     * Drawn in the primary colour without underline or shadow; a tap opens the page in the hybrid
     * container, not this screen's WebView.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

            HybridManager.getInstance().start(LimitActivity.this, UserUrlConfig.getInstance().getUserAgreementUrl());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(LimitActivity.this.getResources().getColor(R.color.pasc_primary));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };
    /**
     * Same styling as userAgreementSpan, opening the privacy policy URL instead.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

            HybridManager.getInstance().start(LimitActivity.this, UserUrlConfig.getInstance().getPrivacyPolicyUrl());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(LimitActivity.this.getResources().getColor(R.color.pasc_primary));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };
}
