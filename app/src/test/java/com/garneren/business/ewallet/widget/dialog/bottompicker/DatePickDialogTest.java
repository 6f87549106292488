/*
 * Opens DatePickDialog on a plain activity with a listener that logs each confirm as
 * year-month-day and each cancel. Each test sets a month with setDate, clicks confirm and checks
 * the logged line. The tests expect a month outside the range from June 2019 to the current month
 * to be moved to the nearest end of that range, and the day to be reported as 1.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.util.MonthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The month picker of the bills: from June 2019 to this month; a later month is not taken.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickDialogTest {

    private final List<String> confirmed = new ArrayList<>();

    private DatePickDialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickDialog dialog = new DatePickDialog(activity, "选择月份");
        dialog.setListener(new DatePickDialog.DatePickListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void cancel() {
                confirmed.add("cancel");
            }

            @Override
            public void onConfirm(int year, int month, int day) {
                // The month is logged as passed, so August comes out as 8, not 7.
                confirmed.add(year + "-" + month + "-" + day);
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void aMonthInRangeIsConfirmed() {
        DatePickDialog dialog = open();
        dialog.setDate(2019, 8);
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals("[2019-8-1]", confirmed.toString());
    }

    @Test
    public void aLaterMonthThanNowIsNotTaken() {
        int[] now = MonthUtils.getCurrentYearMonth();
        DatePickDialog dialog = open();
        // January of next year is after the current month on any date the test runs.
        dialog.setDate(now[0] + 1, 1);
        dialog.findViewById(R.id.confirm_tv).performClick();
        // The month is moved back to the current one that MonthUtils reports.
        assertEquals("[" + now[0] + "-" + now[1] + "-1]", confirmed.toString());
    }

    @Test
    public void monthsBeforeJune2019AreNotOffered() {
        DatePickDialog dialog = open();
        dialog.setDate(2019, 3);
        dialog.findViewById(R.id.confirm_tv).performClick();
        // March 2019 is moved up to June 2019, the first month offered.
        assertEquals("[2019-6-1]", confirmed.toString());
    }
}
