package com.garneren.business.search.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Search input with a clear icon at its end, shown while it holds text. Tapping the icon empties
 * the input and tells the RecognizerCallback. Text changes reach the EditTextChangeListener,
 * except one set with setChangeCallBack(false) before it (a keyword set by code).
 */
public class ClearEditText extends AppCompatEditText {

    public interface RecognizerCallback {
        void onIconDismiss();
    }

    public interface EditTextChangeListener {
        void onTextChanged(String text);
    }

    private Drawable clearIcon;
    private RecognizerCallback iconDismissListener;
    private EditTextChangeListener changeListener;
    private boolean changeCallBack = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, getLineHeight(), getLineHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                boolean notify = changeCallBack;
                changeCallBack = true;
                if (notify && changeListener != null) {
                    changeListener.onTextChanged(s.toString());
                }
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = length() > 0 ? clearIcon : null;
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (iconDismissListener != null) {
                iconDismissListener.onIconDismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setIconDismissListener(RecognizerCallback listener) {
        this.iconDismissListener = listener;
    }

    /**
     * Whether the next text change reaches the EditTextChangeListener.
     */
    public void setChangeCallBack(boolean callBack) {
        this.changeCallBack = callBack;
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        this.changeListener = listener;
    }
}
