/*
 * Drives EwalletPwdKeyboardView by clicking items of its keypad grid and records every
 * PasswordListener call as a string in events, so whole call sequences can be compared. The first
 * test types, deletes and overflows a password, then lets 500 ms of main-looper time pass to see
 * it cleared. The second types four passwords with such pauses between them and keeps only the
 * password events with their simple flag.
 */
package com.garneren.lib.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.GridView;

import com.garneren.business.ewallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallet's password keypad: the digits tapped become the password handed to the listener once
 * six are in (with whether it is too simple), each edit reports the length, and the password is
 * cleared after it was handed on. The keypad's window is kept out of screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class EwalletPwdKeyboardViewTest {

    private Activity activity;
    private EwalletPwdKeyboardView keyboard;
    /**
     * Filled in call order. JUnit makes a new test instance for each test, so it starts empty
     * every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = new EwalletPwdKeyboardView(activity);
        activity.setContentView(keyboard);
        keyboard.setPwdBoardListener(new PasswordListener() {
            @Override
            public void onPasswordInput(String password, boolean tooSimple) {
                events.add("password " + password + (tooSimple ? " simple" : ""));
            }

            @Override
            public void onInsert(int index, int length) {
                events.add("insert " + index + "/" + length);
            }

            @Override
            public void onDelete(int index, int length) {
                events.add("delete " + index + "/" + length);
            }

            @Override
            public void onClear(int index, int length) {
                events.add("clear " + index + "/" + length);
            }
        });
    }

    /** Taps keys by their label: "0".."9", or "del". */
    private void tap(String... keys) {
        GridView grid = keyboard.findViewById(R.id.gv_keybord);
        for (String key : keys) {
            // Maps a label to its grid position: keys 1 to 9 sit at 0 to 8, 0 at 10 and delete at
            // 11, so tapping 7 clicks position 6.
            int index = key.equals("del") ? 11 : key.equals("0") ? 10 : Integer.parseInt(key) - 1;
            // The clicked view is passed as null, so only the position and id reach the grid's
            // item click handling.
            grid.performItemClick(null, index, index);
        }
    }

    @Test
    public void sixDigitsBecomeThePasswordWhichIsThenCleared() {
        // The flag is read from the activity's window attributes right after the keypad is
        // attached, before any key is tapped.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        tap("2", "7", "del", "8", "0", "4", "9", "1");

        // Each edit reports the new length, so 2, 7, del gives 1, 2, then 1 again. The sixth digit
        // brings 6/6, then the password 280491 follows with no simple mark.
        assertEquals(Arrays.asList("insert 1/6", "insert 2/6", "delete 1/6", "insert 2/6", "insert 3/6",
                "insert 4/6", "insert 5/6", "insert 6/6", "password 280491"), events);

        tap("5"); // a seventh digit is not taken
        // Nine events means the seventh tap produced no callback at all.
        assertEquals(9, events.size());

        // The clear arrives only once main-looper time has passed, and 500 ms is enough for it
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("clear 0/6", events.get(events.size() - 1));
        // After the clear, a new digit starts again at length 1.
        tap("3");
        assertEquals("insert 1/6", events.get(events.size() - 1));
    }

    @Test
    public void repeatedOrRunningDigitsAreTooSimple() {
        tap("1", "2", "3", "4", "5", "6");
        // Each 500 ms idle lets the previous password clear, so the next six taps start from an
        // empty entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap("9", "8", "7", "6", "5", "4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap("3", "3", "3", "3", "3", "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 135790 steps by +2 and then -9, so it is neither one repeated digit nor a run going one
        // up or one down, and it gets no simple mark.
        tap("1", "3", "5", "7", "9", "0");

        List<String> passwords = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("password")) {
                passwords.add(event);
            }
        }
        // 123456 rises by one, 987654 falls by one and 333333 repeats one digit, matching the
        // three cases ShadowEwalletPwdKeyboardView counts as too simple.
        assertEquals(Arrays.asList("password 123456 simple", "password 987654 simple",
                "password 333333 simple", "password 135790"), passwords);
    }
}
