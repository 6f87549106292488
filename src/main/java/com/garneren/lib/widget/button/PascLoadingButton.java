/*
 * A button built from an inflated layout with a background container, an optional loading image
 * and a text label, all styled from XML attributes. The constructor reads the attributes, pushes
 * them through the public setters and then starts with the loading image hidden. Every setter that
 * can show or hide the text or the image calls updateTextMargin afterwards. That call keeps a gap
 * between the two views only while both are visible. Text color comes from a state list, so the
 * pressed color shows only while the button is enabled.
 */
package com.garneren.lib.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.R;

@SuppressLint("AppCompatCustomView")
public class PascLoadingButton extends FrameLayout {
    private ImageView loadingView;
    private TextView textView;
    private CharSequence mText;
    private int mTextColor;
    private float textSize;
    private int backgroundResId;
    private FrameLayout backgroundLayout;
    public PascLoadingButton(Context context) {
        this(context, null);
    }

    public PascLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.PascLoadingButtonStyle);
    }

    public PascLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, and initView must run before any setter, because
        // setEnabled and the others use the child views it finds.
        View view = LayoutInflater.from(context).inflate(R.layout.pasc_loading_button, this, true);
        initView(view);
        int color = getResources().getColor(R.color.white);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PascLoadingButton);
        mText = a.getString(R.styleable.PascLoadingButton_text);
        // The default size is 17sp converted to pixels, because getDimension returns pixels.
        textSize = a.getDimension(R.styleable.PascLoadingButton_text_size, DensityUtils.sp2px(17f));
        mTextColor = a.getColor(R.styleable.PascLoadingButton_text_color, color);
        // With no pressed color set, the pressed color equals the normal color, so pressing
        // changes nothing visible.
        int mTextPressColor = a.getColor(R.styleable.PascLoadingButton_pressed_text_color, mTextColor);
        backgroundResId = a.getResourceId(R.styleable.PascLoadingButton_background, R.drawable.primary_button_bg);
        Drawable loadingDrawable = a.getDrawable(R.styleable.PascLoadingButton_loading_img);
        boolean enabled = a.getBoolean(R.styleable.PascLoadingButton_enabled, true);
        this.setEnabled(enabled);
        if (loadingDrawable != null) {
            setLoadingDrawable(loadingDrawable);
        }
        setBackground(backgroundResId);
        setText(mText);
        // textSize is in pixels, but TextView.setTextSize(float) expects sp, so it is converted
        // back here.
        setTextSize(DensityUtils.px2sp(textSize));
        setTextColor(mTextColor);
        // The loading image is hidden even if loading_img was set, so a loading state must be
        // turned on later with setLoadingDrawable.
        loadingView.setVisibility(GONE);
        // This state list replaces the single color set on the line above, adding the pressed and
        // focused colors.
        ColorStateList csl = createTextColorStateList(mTextColor, mTextPressColor,
                mTextPressColor, mTextColor);
        textView.setTextColor(csl);
        updateTextMargin();
        a.recycle();
    }
    private void initView(View view) {
        backgroundLayout = view.findViewById(R.id.lin_background);
        textView = view.findViewById(R.id.tv_content);
        loadingView = view.findViewById(R.id.img);
    }

    private ColorStateList createTextColorStateList(int defaultColor, int pressed, int focused,
                                                    int unable) {
        // colors[i] goes with states[i]. ColorStateList picks the first row the view's state
        // matches. For example, pressed+enabled picks row 0 (pressed). Disabled in a focused
        // window picks row 4. The empty last row matches everything else.
        int[] colors = new int[]{pressed,
                focused, defaultColor, focused, unable,
                defaultColor
        };
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }
    public void setText(CharSequence text) {
        this.mText = text;
        // isEmpty is true for both null and "", and either one hides the label completely.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            this.textView.setText(mText);
        }
        updateTextMargin();
    }

    /**
     * This sets one plain color, which drops the pressed/focused state list built in the
     * constructor.
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        this.textView.setTextColor(mTextColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.textView.setTextSize(textSize);
    }

    public void setTextVisible(boolean isVisible) {
        if (isVisible) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        updateTextMargin();
    }

    /**
     * An int overload beside View.setBackground(Drawable). It paints the inner container, not this
     * FrameLayout.
     */
    public void setBackground(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        backgroundLayout.setBackgroundResource(backgroundResId);
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        // A null drawable hides the image instead of showing an empty one.
        if (loadingDrawable != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.setImageDrawable(loadingDrawable);
        } else {
            loadingView.setVisibility(GONE);
        }
        updateTextMargin();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled is passed down so the children's state-based colors follow the button's state.
        textView.setEnabled(enabled);
        loadingView.setEnabled(enabled);
    }

    private void applyLeftMargin(TextView view, int dipMargin) {
        // The text view's layout params are assumed to be LinearLayout.LayoutParams; the cast
        // throws otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), dipMargin);
        view.setLayoutParams(layoutParams);
    }

    private void updateTextMargin() {
        int textVisibility = textView.getVisibility();
        int progressVisibility = loadingView.getVisibility();
        // Both visible: 10dp gap. Only text visible: 0. Text gone: the margin is left as it was.
        if (textVisibility == VISIBLE && progressVisibility == VISIBLE) {
            applyLeftMargin(textView, 10);
        } else if (textVisibility == VISIBLE && progressVisibility == GONE) {
            applyLeftMargin(textView, 0);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
