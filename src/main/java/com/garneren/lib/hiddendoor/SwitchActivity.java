/*
 * Builds the switch page entirely in code: three check boxes and a radio group of five log levels
 * inside a vertical layout in a ScrollView. Each control is set to the stored value before its
 * listener is attached, and every change is written straight to HiddenDoorSettings, so nothing
 * needs saving when the page closes.
 */
package com.garneren.lib.hiddendoor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garneren.lib.hiddendoor.utils.HiddenDoorSettings;

/**
 * The hidden door's switch page: edits {@link HiddenDoorSettings}; the door view applies them to
 * the logger when the user comes back.
 */
public class SwitchActivity extends Activity {

    /**
     * Parallel to LEVEL_NAMES: the same index gives an android.util.Log priority and its label.
     */
    static final int[] LEVELS = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private static final String[] LEVEL_NAMES = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final HiddenDoorSettings settings = HiddenDoorSettings.getInstance();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 density-independent pixels in device pixels; at density 2.0 the padding is 32 pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        // checkBox sets the stored state before attaching the listener, so building the page
        // writes nothing back.
        content.addView(checkBox("打开日志", settings.isLogEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setLogEnabled(isChecked);
            }
        }));
        content.addView(checkBox("保存日志", settings.isSaveEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setSaveEnabled(isChecked);
            }
        }));
        content.addView(checkBox("上传日志", settings.isUploadEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setUploadEnabled(isChecked);
            }
        }));

        TextView levelTitle = new TextView(this);
        levelTitle.setText("日志级别");
        content.addView(levelTitle);
        RadioGroup levels = new RadioGroup(this);
        for (int i = 0; i < LEVELS.length; i++) {
            RadioButton button = new RadioButton(this);
            // RadioGroup selects by view id, so each button needs a unique one.
            button.setId(View.generateViewId());
            button.setText(LEVEL_NAMES[i]);
            // The priority rides on the tag and the group listener reads it back; the int is boxed
            // to Integer, which matches the cast there.
            button.setTag(LEVELS[i]);
            levels.addView(button);
            // A stored level that matches none of the five leaves every button unchecked.
            if (LEVELS[i] == settings.getLogLevel()) {
                levels.check(button.getId());
            }
        }
        // Attached after the initial check, so the preselection is not saved again.
        levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                settings.setLogLevel((Integer) group.findViewById(checkedId).getTag());
            }
        });
        content.addView(levels);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private CheckBox checkBox(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        return box;
    }
}
