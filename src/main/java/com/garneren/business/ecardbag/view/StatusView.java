/*
 * Wraps a content view and switches between it and the loading, empty and error panels it inflates
 * into itself when built. The content view is either given through setContentView or, on the first
 * measure, taken as the first child whose id is not status_root. Each show method sets the
 * visibility of all three panels and, once known, of the content, so the last one called decides
 * what is visible. The loading panel is only ever hidden here; its starting visibility comes from
 * the inflated layout. The retry button forwards clicks to an OnRetryListener.
 */
package com.garneren.business.ecardbag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.bike.R;

/**
 * 带状态的View,包括loadingView，emptyView，error等
 */
public class StatusView extends FrameLayout {

    private View loadingView;

    private View contentView;

    private View error_view;

    private View empty_view;

    private View retry_view;

    private TextView empty_text;

    private TextView error_text;

    private ImageView error_image;

    private OnRetryListener tryListener;

    /**
     * Takes precedence over the automatic lookup, which runs only while contentView is null;
     * setting null turns the lookup back on.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setTryListener(OnRetryListener tryListener) {
        this.tryListener = tryListener;
    }

    /**
     * Works any time after construction because initViews runs in the constructor. showEmpty
     * itself never changes this text.
     */
    public void setEmptyText(String text) {
        empty_text.setText(text);
    }

    private void initViews() {

        empty_text = findViewById(R.id.tv_empty);
        error_text = findViewById(R.id.tv_error);

        loadingView = findViewById(R.id.status_loading);

        empty_view = findViewById(R.id.status_empty);

        error_view = findViewById(R.id.status_error);

        retry_view = findViewById(R.id.btn_footer_retry);
        error_image = findViewById(R.id.iv_error);

        // Clicks are ignored while no listener is set. The field is read at click time, so the
        // listener can be set or replaced later.
        retry_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryListener != null) {
                    tryListener.onRetry();
                }
            }
        });
    }

    public void showContent() {
        loadingView.setVisibility(GONE);
        empty_view.setVisibility(GONE);
        error_view.setVisibility(GONE);
        // Before the first measure, with no content view given, contentView is still null, and the
        // content's visibility is left as it is.
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Network and server errors share one panel and differ only in the image and message they put
     * into it.
     */
    public void showNetworkError() {
        loadingView.setVisibility(GONE);
        empty_view.setVisibility(GONE);
        error_view.setVisibility(VISIBLE);
        error_image.setImageResource(R.drawable.default_no_network);
        error_text.setText(getContext().getResources().getString(R.string.pasc_ecard_net_error));
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public void showServerError() {
        loadingView.setVisibility(GONE);
        empty_view.setVisibility(GONE);
        error_view.setVisibility(VISIBLE);
        error_image.setImageResource(R.drawable.pasc_ecard_empty_icon);
        error_text.setText(getContext().getResources().getString(R.string.pasc_ecard_server_error_tip));
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        loadingView.setVisibility(GONE);
        empty_view.setVisibility(VISIBLE);
        error_view.setVisibility(GONE);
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
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the status layout one of its children, which is why
        // findContentView skips status_root.
        inflater.inflate(R.layout.layout_status_view, this, true);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lookup runs after the children are measured, on each measure until a content view is
        // found.
        findContentView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    void findContentView() {
        // Picks the first qualifying child in order and keeps it; once one is stored, children
        // added later are not considered.
        if (contentView == null) {
            int childCount = getChildCount();
            for (int position = 0; position < childCount; position++) {
                View child = getChildAt(position);
                if (child.getId() != R.id.status_root) {
                    contentView = child;
                    break;
                }
            }
        }
    }


}
