/*
 * Wraps a caller's content view with loading, empty and error views taken from
 * pasc_search_status_view, and switches which one is visible. Each show method sets stateChosen
 * and makes exactly one status view, or the content, visible. The content view can be given
 * through setContentView or found on the first measure pass among the children. The retry button
 * forwards taps to a RetryListener.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garneren.business.search.R;

/**
 * status view
 */

public class StatusView extends FrameLayout {
    /**
     * Stays null until it is set or found in findContentView. Every show method skips it while it
     * is null.
     */
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View retryButton;

    private RetryListener tryListener;

    /**
     * Becomes true on the first show call. findContentView reads it to decide whether the default
     * state still has to be applied.
     */
    private boolean stateChosen;

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setTryListener(RetryListener tryListener) {
        this.tryListener = tryListener;
    }

    private void initViews() {
        loadingView = findViewById(R.id.status_loading);
        emptyView = findViewById(R.id.status_empty);
        errorView = findViewById(R.id.status_error);
        retryButton = findViewById(R.id.btn_footer_retry); // 与FotterView中ID一样

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tryListener != null) {
                    tryListener.onRetry();
                }
            }
        });
    }

    public void showContent() {
        stateChosen = true;
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void showError() {
        stateChosen = true;
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        stateChosen = true;
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        stateChosen = true;
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pasc_search_status_view, this, true);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scan runs after each measure pass until a content view is known; after that it does
        // nothing.
        findContentView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     *  找到内容视图
     */
    void findContentView() {
        // Takes the first child whose id is not R.id.status_root. If no child qualifies,
        // contentView stays null and the scan repeats on the next measure.
        if (contentView == null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view.getId() != R.id.status_root) {
                    contentView = view;
                    break;
                }
            }
            // If nothing has been shown yet, showContent applies the default state and sets
            // stateChosen, so this branch runs only once. If showLoading was called before the
            // first measure, loading stays visible and the newly found content is hidden to match.
            if (!stateChosen) {
                showContent(); // 初始状态：显示内容
            } else if (contentView != null && (loadingView.getVisibility() == VISIBLE
                    || emptyView.getVisibility() == VISIBLE || errorView.getVisibility() == VISIBLE)) {
                contentView.setVisibility(GONE);
            }
        }
    }
}
