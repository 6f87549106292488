/*
 * Container that shows one of three panels (loading, empty, error) from its own inflated layout,
 * or a content view, and hides the rest. The content view is set by setContentView or, failing
 * that, taken from the first other child at the first measure. Text and icons for each panel are
 * set apart from the show methods, and a tap on the error panel's retry button goes to the
 * RetryListener if one is set.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;

public class StatusView extends FrameLayout {

    private LinearLayout statusLayoutLoading;
    private LinearLayout statusLayoutEmpty;
    private TextView statusTextError;
    private ImageView statusImgEmpty;
    private TextView statusTextLoading;

    private ImageView statusImgError;
    private TextView statusTextEmpty;
    /**
     * The retry button of the error panel; initViews forwards its click to the listener.
     */
    private TextView statusTextErrorRety;

    private LinearLayout statusLayoutError;
    private RetryListener tryListener;
    /**
     * Null until set or found by ensureContentView; while it is null the show methods change only
     * the three panels.
     */
    private View contentView;

    /**
     * Stores the reference only: the view is neither added as a child nor changed until the next
     * show call, and once it is set, ensureContentView no longer searches the children.
     */
    public void setContentView(View inflate) {
        contentView  = inflate;
    }

    public void setTryListener(RetryListener tryListener) {
        this.tryListener = tryListener;
    }

    /**
     * Needs the status layout already inflated into this view, which the three-argument
     * constructor does just before calling it.
     */
    private void initViews() {
        statusLayoutLoading = findViewById(R.id.status_loading);
        statusLayoutEmpty = findViewById(R.id.status_empty);
        statusLayoutError = findViewById(R.id.status_error);

        statusTextErrorRety = findViewById(R.id.btn_footer_retry);

        // loading
        statusTextLoading = findViewById(R.id.tv_loading_text);
        // empty
        statusImgEmpty = findViewById(R.id.iv_empty_icon);
        statusTextEmpty = findViewById(R.id.tv_empty_text);
        // error
        statusImgError = findViewById(R.id.iv_error_icon);
        statusTextError = findViewById(R.id.tv_error_text);

        statusTextErrorRety.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still receives
                // the click.
                if (tryListener != null)
                    tryListener.onRetry();
            }
        });
    }

    public void setLoading(String loadingText) {
        statusTextLoading.setText(loadingText);
    }

    /**
     * Only fills the empty panel; showEmpty must still be called to display it.
     */
    public void setEmptyContent(int imgResId, String txt) {
        statusImgEmpty.setImageResource(imgResId);
        statusTextEmpty.setText(txt);
    }

    public void setErrorContent(int imgResId, String txt) {
        statusImgError.setImageResource(imgResId);
        statusTextError.setText(txt);
    }

    /**
     * 显示内容
     * 隐藏loading error empty
     */
    public void showContent() {
        statusLayoutLoading.setVisibility(GONE);
        statusLayoutEmpty.setVisibility(GONE);
        statusLayoutError.setVisibility(GONE);
        if (contentView != null)
            contentView.setVisibility(VISIBLE);
    }
    public void showError() {
        statusLayoutLoading.setVisibility(GONE);
        statusLayoutEmpty.setVisibility(GONE);
        statusLayoutError.setVisibility(VISIBLE);
        if (contentView != null)
            contentView.setVisibility(GONE);
    }
    /**
     * Icon, text and background are set before showError so the panel is filled when it turns
     * visible; the colour also stays for later showError calls.
     */
    public void showErrorWithColor(int errorIcon,String errorText,int bgColor) {
        setErrorContent(errorIcon,errorText);
        statusLayoutError.setBackgroundColor(bgColor);
        showError();
    }
    public void showLoading() {
        statusLayoutLoading.setVisibility(VISIBLE);
        statusLayoutEmpty.setVisibility(GONE);
        statusLayoutError.setVisibility(GONE);
        if (contentView != null)
            contentView.setVisibility(GONE);
    }
    /**
     * Unlike the show methods, leaves nothing visible, the content view included.
     */
    public void hideAll() {
        statusLayoutLoading.setVisibility(GONE);
        statusLayoutEmpty.setVisibility(GONE);
        statusLayoutError.setVisibility(GONE);
        if (contentView != null)
            contentView.setVisibility(GONE);
    }
    public void showEmpty() {
        statusLayoutLoading.setVisibility(GONE);
        statusLayoutEmpty.setVisibility(VISIBLE);
        statusLayoutError.setVisibility(GONE);
        if (contentView != null)
            contentView.setVisibility(GONE);
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors lead here; with attachToRoot true the status layout is added as
     * children before any children declared in XML.
     */
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ewallet_pay_status_view, this, true);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the base measure, when children declared in XML are present, so the content
        // search can find them.
        ensureContentView();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    /**
     * Takes the first child that is not status_root as content. When content is first found here,
     * showContent runs, so a state chosen before the first measure is replaced. If no such child
     * exists, the panel shown stays.
     */
    void ensureContentView() {
        if (contentView != null) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getId() != R.id.status_root) {
                contentView = child;
                showContent();
                break;
            }
        }
    }
}
