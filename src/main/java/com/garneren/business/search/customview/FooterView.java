/*
 * Builds a list footer outside any layout and switches it between four rows: a "click to search"
 * tip, a loading row, an error row with a retry button, and a no-more row. The constructor
 * inflates rootView and then wires the views, so the show methods work only after construction.
 * Tapping the retry button or the tip row calls one shared RetryListener. The search manager's
 * history flag decides whether showTip shows anything at all.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.business.search.SearchManager;
import com.garneren.lib.search.util.StringUtils;

public class FooterView implements View.OnClickListener {
    private RelativeLayout defaultLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;

    private LinearLayout loadingLayout;
    private ProgressBar progressBar;

    private LinearLayout errorLayout;
    private View retryButton;   // 点击重试

    private LinearLayout noMoreLayout;

    /**
     * Can stay null; onClick checks it before each call.
     */
    private RetryListener tryListener;

    public View rootView;

    public TextView getTipView() {
        return tipView;
    }

    public void setTryListener(RetryListener tryListener) {
        this.tryListener = tryListener;
    }

    /**
     * The retry button and the tip row both send clicks to onClick, so tapping the search tip
     * fires the same onRetry callback as the retry button.
     */
    private void initView() {
        defaultLayout = findViewById(R.id.footer_default);
        iconView = findViewById(R.id.iv_footer_icon);
        titleView = findViewById(R.id.tv_footer_title);
        tipView = findViewById(R.id.tv_footer_tip);

        loadingLayout = findViewById(R.id.footer_loading);
        progressBar = findViewById(R.id.progress_footer);

        errorLayout = findViewById(R.id.footer_error);
        retryButton = findViewById(R.id.btn_footer_retry);

        noMoreLayout = findViewById(R.id.footer_no_more);

        retryButton.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
    }

    public void showTip(String tip) {
        // With history enabled, all four rows are hidden and the tip is ignored, which leaves the
        // footer blank.
        if (SearchManager.getInstance().isHistoryEnabled()) {
            defaultLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            noMoreLayout.setVisibility(View.GONE);
            return;
        }

        // An empty tip hides only the tip row. In both branches the loading, error and no-more
        // rows are hidden afterwards, so at most the tip row remains visible.
        if (StringUtils.isEmpty(tip)) {
            defaultLayout.setVisibility(View.GONE);
        } else {
            // The tip is HTML-escaped before it goes into the markup, so "a<b" is stored as
            // "a&lt;b" and shows literally instead of being parsed as a tag.
            String text = "点击搜索<font color='#27A5F9'>" + TextUtils.htmlEncode(tip) + "</font>相关信息";
            titleView.setText(Html.fromHtml(text));
            defaultLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Like showLoading and showNoMore, this leaves exactly one of the four rows visible and hides
     * the other three.
     */
    public void showError() {
        defaultLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        noMoreLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        defaultLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
    }

    public void showNoMore() {
        defaultLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
    }

    public FooterView(Context context) {
        // The layout is inflated with a null parent, so rootView shows nothing until the caller
        // adds it to a list or container.
        rootView = LayoutInflater.from(context).inflate(R.layout.pasc_search_footer_layout, null);
        initView();
    }

    <T extends View> T findViewById(int viewId) {
        // The cast is unchecked: the type comes from the variable being assigned, so a mismatch
        // between id and type fails with ClassCastException at the assignment.
        return (T) rootView.findViewById(viewId);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on both the retry button and the tip row do nothing.
        if (tryListener != null) {
            tryListener.onRetry();
        }
    }
}
