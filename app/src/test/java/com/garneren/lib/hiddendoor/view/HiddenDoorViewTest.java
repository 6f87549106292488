/*
 * Builds HiddenDoorView on a bare activity and counts taps through performClick: seven taps start
 * nothing and the eighth starts SwitchActivity, while a door disabled after being enabled ignores
 * all eight. The last test finds SwitchActivity's controls by their position under
 * android.R.id.content and reads HiddenDoorSettings straight afterwards, so every change must be
 * stored at once with no save step. Reordering that layout breaks the casts and the indexes.
 */
package com.garneren.lib.hiddendoor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garneren.lib.hiddendoor.SwitchActivity;
import com.garneren.lib.hiddendoor.utils.HiddenDoorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Eight quick taps open the switch page; the settings edited there are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenDoorViewTest {

    @Test
    public void eightTapsOpenTheSwitchPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HiddenDoorView door = new HiddenDoorView(activity);
        door.setDoorEnable(true);

        // Seven taps are one short of opening the page.
        for (int i = 0; i < 7; i++) {
            door.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        door.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void disabledDoorIgnoresTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HiddenDoorView door = new HiddenDoorView(activity);
        door.setDoorEnable(true);
        // Enabling and then disabling shows that the later setting wins.
        door.setDoorEnable(false);

        for (int i = 0; i < 8; i++) {
            door.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchPageKeepsTheLogSettings() {
        SwitchActivity page = Robolectric.buildActivity(SwitchActivity.class).setup().get();
        // Walks content, then a ScrollView, then a LinearLayout by position. Children 0, 1 and 4
        // must stay the two checkboxes and the level group.
        android.view.ViewGroup frame = page.findViewById(android.R.id.content);
        android.widget.ScrollView scroll = (android.widget.ScrollView) frame.getChildAt(0);
        android.widget.LinearLayout content = (android.widget.LinearLayout) scroll.getChildAt(0);
        ((android.widget.CheckBox) content.getChildAt(0)).setChecked(false); // 打开日志
        ((android.widget.CheckBox) content.getChildAt(1)).setChecked(true);  // 保存日志
        android.widget.RadioGroup levels = (android.widget.RadioGroup) content.getChildAt(4);
        levels.check(levels.getChildAt(3).getId()); // WARN

        // The settings singleton is read right after the clicks, so the change listeners must have
        // stored the values already.
        assertEquals(false, HiddenDoorSettings.getInstance().isLogEnabled());
        assertEquals(true, HiddenDoorSettings.getInstance().isSaveEnabled());
        assertEquals(Log.WARN, HiddenDoorSettings.getInstance().getLogLevel());
    }
}
