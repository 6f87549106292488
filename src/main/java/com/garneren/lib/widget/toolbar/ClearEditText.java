/*
 * An EditText with a clear icon as its right compound drawable, shown only while the field is
 * focused and non-empty. The text watcher and onFocusChanged both re-evaluate the icon through
 * updateClearIcon. onTouchEvent reads the icon's bounds to tell whether a tap landed on it. The
 * changeCallBack flag is shared between setChangeCallBack and the watcher, which sets it back to
 * true after every change.
 */
package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garneren.lib.widget.R;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and holds text. Tapping
 * the icon empties the field and tells the IconDismissListener. Text changes go to the
 * EditTextChangeListener and focus changes to the InnerFocusChangeListener, so callers keep the
 * plain EditText listeners for themselves.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private EditTextChangeListener editTextChangeListener;
    private InnerFocusChangeListener innerFocusChangeListener;
    private IconDismissListener iconDismissListener;
    /**
     * Whether the next text change reaches editTextChangeListener; it is true again after that
     * change, so setChangeCallBack(false) before setText mutes only the change setText causes.
     */
    private boolean changeCallBack = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.pasc_widget_ic_close);
        // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws a drawable at its own bounds. The touch test below also reads these bounds for the
        // icon's width.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // No focus yet at construction, so this hides the icon.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                if (changeCallBack && editTextChangeListener != null) {
                    editTextChangeListener.onTextChanged(s.toString());
                }
                // Resets after every change, muted or not, so one setChangeCallBack(false)
                // silences exactly one change.
                changeCallBack = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Calls super before re-evaluating so the icon follows the new focus state.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
        if (innerFocusChangeListener != null) {
            innerFocusChangeListener.onFocusChange(this, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift on a visible icon clears the field; the down and move events still
        // go to super.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width inside the right padding: width 600, paddingRight
            // 20 and icon 48 give x from 532 to 580.
            int left = right - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // Emptying the text fires onTextChanged. That hides the icon and notifies the
                // change listener unless it was muted.
                setText("");
                if (iconDismissListener != null) {
                    iconDismissListener.onIconDismiss();
                }
                // Consuming the event keeps super from also handling this lift.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        // Index 2 of the compound drawables is the right one.
        return getCompoundDrawables()[2] != null;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
        this.editTextChangeListener = editTextChangeListener;
    }

    public void setInnerFocusChangeListener(InnerFocusChangeListener innerFocusChangeListener) {
        this.innerFocusChangeListener = innerFocusChangeListener;
    }

    public void setIconDismissListener(IconDismissListener iconDismissListener) {
        this.iconDismissListener = iconDismissListener;
    }

    public void setChangeCallBack(boolean changeCallBack) {
        this.changeCallBack = changeCallBack;
    }

    public interface EditTextChangeListener {
        void onTextChanged(String text);
    }

    public interface InnerFocusChangeListener {
        void onFocusChange(android.view.View v, boolean hasFocus);
    }

    /**
     * Told when the clear icon has emptied the field.
     */
    public interface IconDismissListener {
        void onIconDismiss();
    }
}
