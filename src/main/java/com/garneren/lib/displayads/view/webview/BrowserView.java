/*
 * WebView subclass that supplies a JsBridge through the getJsInterface hook of BaseBrowserView.
 */
package com.garneren.lib.displayads.view.webview;

import android.content.Context;
import android.util.AttributeSet;

public class BrowserView extends BaseBrowserView {
    private JsBridge jsInterface;

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Context is assigned before init(); getJsInterface passes this field to the JsBridge it
        // creates.
        this.context = context;
        init();
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    @Override
    protected Object getJsInterface() {
        // Each call builds a new bridge and replaces the one stored before.
        jsInterface = new JsBridge(context, this);
        return jsInterface;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
