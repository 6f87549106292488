/*
 * Builds an AdsDialog on a bare activity and loads an HTML fragment into its BrowserView through a
 * ContentBinder. The ShadowWebView then shows the wrapped page and the JavaScript setting. The
 * test calls the WebViewClient's shouldOverrideUrlLoading directly with an https and a tel: URL,
 * and the link listener collects the URLs it receives into a list.
 */
package com.garneren.lib.displayads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garneren.lib.displayads.R;
import com.garneren.lib.displayads.view.webview.BrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad with HTML content: the page is shown whole, http links go to the dialog's link listener
 * and tel: links open the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsDialogTest {

    @Test
    public void htmlContentRoutesItsLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> links = new ArrayList<>();
        AdsDialog dialog = new AdsDialog(activity, R.layout.ads_dialog_popup)
                .setWebLinkListener(new AdsDialog.WebLinkListener() {
                    @Override
                    public void onClick(android.view.View webView, String url) {
                        links.add(url);
                    }
                })
                .bindContent(new AdsDialog.ContentBinder() {
                    @Override
                    public void bind(AdsDialog.ContentHolder holder) {
                        // The Java literal \\\" puts a backslash before each quote. The later
                        // check expects plain quotes, so loadWebContent must turn \" back into ".
                        holder.loadWebContent(R.id.ads_popup_content,
                                "<p>停水通知</p><a href=\\\"tel:12345\\\">热线</a>");
                    }
                });

        BrowserView browser = dialog.findViewById(R.id.ads_popup_content);
        ShadowWebView web = shadowOf((WebView) browser);
        // Reads the data of the last loadDataWithBaseURL call, the page as the dialog built it.
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<html><head>"));
        assertTrue(page.contains("<p>停水通知</p><a href=\"tel:12345\">热线</a></body></html>"));
        assertTrue(browser.getSettings().getJavaScriptEnabled());

        // The https URL is handled (true) and reaches the listener exactly once.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser, "https://city.example/notice"));
        assertEquals(1, links.size());
        assertEquals("https://city.example/notice", links.get(0));

        // A tel: URL is handled too, but it starts ACTION_DIAL with the same URI instead of
        // reaching the listener.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser, "tel:12345"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getData().toString());
    }
}
