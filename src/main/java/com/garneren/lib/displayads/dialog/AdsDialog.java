/*
 * Builds a dialog from a caller-supplied layout and wires its child views to caller callbacks. The
 * constructor inflates the layout once into rootView, and every bind method then finds child views
 * by id within it. Click handlers read their listener only when the click happens, so listeners
 * can be set before or after binding. Content is filled through a ContentBinder, which gets a
 * ContentHolder over the same root view and can load HTML into a BrowserView or an image into an
 * ImageView. Web-link taps go to a listener held in a static field, so all instances share it.
 */
package com.garneren.lib.displayads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garneren.lib.displayads.R;
import com.garneren.lib.displayads.util.AdsHelper;
import com.garneren.lib.displayads.view.webview.BrowserChromeCallbacks;
import com.garneren.lib.displayads.view.webview.BrowserView;
import com.garneren.lib.imageloader.ImageLoader;

public class AdsDialog extends Dialog {

    private final View rootView;

    /**
     * Static, so the listener set most recently gets link taps from the web content of every
     * dialog, including dialogs built before it was set.
     */
    private static WebLinkListener webLinkListener;

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public interface ViewClickListener {
        void onClick(View view);
    }

    public interface WebLinkListener {
        void onClick(View webView, String url);
    }

    public interface ContentBinder {
        void bind(ContentHolder holder);
    }

    /**
     * Chainable loaders over a dialog's root view; each returns itself unchanged when no view of
     * the expected type is found under the given id.
     */
    public static class ContentHolder {
        private View rootView;

        public ContentHolder(View rootView) {
            this.rootView = rootView;
        }

        public ContentHolder loadWebContent(int resId, String htmlContent) {
            if (rootView == null)
                return this;

            View view = rootView.findViewById(resId);
            if (view == null || !(view instanceof BrowserView)) {
                return this;
            }
            final BrowserView browserView = (BrowserView) view;
            browserView.getSettings().setDefaultFontSize(16);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                browserView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                browserView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            // Every navigation is intercepted and true is returned, so the web view never leaves
            // the loaded HTML; http and www links go to the shared listener, tel links start a
            // call, and other schemes are ignored.
            browserView.setCallback(new BrowserChromeCallbacks() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http") | url.startsWith("www")) {
                        if (webLinkListener != null) {
                            webLinkListener.onClick(browserView, url);
                        }
                    } else if (url.startsWith("tel")) {
                        // "tel:12345" becomes "12345". The context is the one this view was
                        // inflated with.
                        AdsHelper.callPhone(browserView.getContext(), url.replace("tel:", ""));
                    }
                    return true;
                }
            });

            // The regex "\\\\" matches one literal backslash, so every backslash left after
            // formatting is removed; a\"b becomes a"b.
            htmlContent = AdsHelper.formatHtml(htmlContent).replaceAll("\\\\", "");

            // With a null base URL, relative links in the HTML have no page address to resolve
            // against.
            browserView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            return this;
        }

        public ContentHolder loadImage(int resId, String url) {
            View view = rootView.findViewById(resId);
            if (view == null || !(view instanceof ImageView)) {
                return this;
            }

            ImageView imageView = (ImageView) view;
            ImageLoader.getInstance().display(url, imageView);
            return this;
        }
    }

    private ItemClickListener itemClickListener;

    private ViewClickListener viewClickListener;

    /**
     * Keeps the application context rather than the one passed in, and each new dialog overwrites
     * it.
     */
    private static Context context;

    public AdsDialog(Context context, int resId) {
        super(context, R.style.UpdateDialog);
        // Inflated without a parent, so the layout root's own layout_ attributes are ignored at
        // inflation.
        rootView = LayoutInflater.from(context).inflate(resId, null);
        setContentView(rootView);
        AdsDialog.context = context.getApplicationContext();
        // Only touches outside the dialog are blocked from dismissing it; cancelling with the back
        // key keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each id found gets a handler that forwards to viewClickListener; ids missing from the layout
     * are skipped, and an empty id list binds nothing.
     */
    public AdsDialog bindClickListeners(int... resId) {
        if (rootView == null)
            return this;
        for (int id : resId) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.onClick(v);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * Routes a single view's clicks to itemClickListener instead of viewClickListener; a missing
     * id leaves the dialog unchanged.
     */
    public AdsDialog bindClickListener(int resId) {
        if (rootView == null)
            return this;
        View view = rootView.findViewById(resId);
        if (view == null)
            return this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Each call wraps the same root view in a fresh ContentHolder; a null binder is ignored.
     */
    public AdsDialog bindContent(ContentBinder binder) {
        if (binder != null)
            binder.bind(new ContentHolder(rootView));
        return this;
    }

    public AdsDialog setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public AdsDialog setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        return this;
    }

    /**
     * Writes the static field, so this replaces the link listener for every dialog, not only this
     * one.
     */
    public AdsDialog setWebLinkListener(WebLinkListener webLinkListener) {
        AdsDialog.webLinkListener = webLinkListener;
        return this;
    }
}
