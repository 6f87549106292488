/*
 * Wraps one agreement check box so that screens can read and set its state and hear changes
 * through a listener that takes only a boolean.
 */
package com.garneren.business.login.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garneren.business.login.R;

/**
 * The agreement tick of a screen whose layout holds the check box login_cb_protocol under root.
 */
public class ProtocolView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private final CheckBox checkBox;

    public ProtocolView(View root, final OnCheckedChangeListener listener) {
        checkBox = root.findViewById(R.id.login_cb_protocol);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null listener is allowed and the box still ticks; setChecked also reaches the
                // listener whenever it changes the state.
                if (listener != null) {
                    listener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
