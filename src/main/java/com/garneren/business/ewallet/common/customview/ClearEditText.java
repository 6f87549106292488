/*
 * Text field that shows a clear icon in its right compound drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. The constructor loads the icon,
 * registers the view as its own focus listener and adds a text watcher. Focus changes and text
 * changes both run updateClearIcon, which rebuilds the right drawable from the focused flag and
 * the current length. A touch that ends over the icon clears the text; this fires the watcher
 * again, which hides the icon.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garneren.business.ewallet.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空；
 * 文字变化经 TextChangeListener 回报。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private Drawable clearIcon;
    /**
     * Mirrors the latest onFocusChange value; it starts false, so the icon stays hidden until the
     * view first gains focus.
     */
    private boolean focused;
    private TextChangeListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(R.drawable.ewallet_close_icon);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set once
        // here to the icon's natural size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // A later setOnFocusChangeListener call from outside would replace this listener, and the
        // icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                if (textChangeListener != null) {
                    // Also fires with "" when the clear icon is tapped, because setText("") goes
                    // through this watcher.
                    textChangeListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setEditTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Hit test example: with width 300, right padding 20 and a 40-wide icon, an ACTION_UP at x
        // above 240 counts as a tap on the icon; every other touch goes to the normal EditText
        // handling.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = focused && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // toggled.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
