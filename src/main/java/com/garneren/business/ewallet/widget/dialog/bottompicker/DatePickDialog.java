/*
 * Shows a bottom-anchored year-and-month picker that runs from June 2019 to the current month and
 * reports the choice through a DatePickListener. The constructor inflates the layout, places the
 * window, computes the month limits and preselects the current year and month. setDate can move
 * the selection afterwards, but not past the current month. Either button reports to the listener
 * if one is set, and then dismisses.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.util.MonthUtils;
import com.garneren.business.ewallet.widget.dialog.bottompicker.widget.DatePickView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickDialog extends Dialog implements View.OnClickListener {
    private final View contentView;
    private TextView closeView;
    private TextView titleView;
    private TextView confirmView;
    private DatePickView datePicker;
    private DatePickListener listener;

    private void initViews() {
        closeView = contentView.findViewById(R.id.close_tv);
        titleView = contentView.findViewById(R.id.title_tv);
        confirmView = contentView.findViewById(R.id.confirm_tv);
        datePicker = contentView.findViewById(R.id.date_picker);
    }

    @SuppressLint("WrongConstant")
    public DatePickDialog(Context context, String title) {
        super(context, R.style.Dialog_NoTitle);
        Calendar calendar = new GregorianCalendar();
        contentView = View.inflate(context, R.layout.ewallet_pay_date_picker_dialog, null);
        this.setContentView(contentView);
        initViews();
        titleView.setText(title);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        // Months here count from 1, since Calendar.MONTH counts from 0 and is shifted by one.
        // After 2019, minMonth stays 1 and maxMonth becomes 12; within 2019 the months narrow to
        // June through the current month. For example, in March 2021 setRange gets (2019, 6, 12,
        // 2021, 1, 3) and setMonthRange gets (1, 3).
        int minMonth = 1;
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int maxMonth;
        // selectable range starts at 2019-06
        if (currentYear > 2019) {
            maxMonth = 12;
        } else {
            maxMonth = currentMonth;
            minMonth = 6;
        }
        // 06 is an octal literal whose value is 6.
        datePicker.setRange(2019, 06, maxMonth, currentYear, minMonth, currentMonth);
        setYearRange(2019, currentYear);
        setMonthRange(minMonth, currentMonth);
        datePicker.setSelectedMonth(currentMonth);
        datePicker.setSelectedYear(currentYear);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        datePicker.setCircle(false);
    }

    public void setMonthRange(int startMonth, int endMonth) {
        datePicker.setMonthRange(startMonth, endMonth);
    }

    public void setYearRange(int startYear, int endYear) {
        datePicker.setYearRange(startYear, endYear);
    }


    /**
     * Dismisses on every click, with or without a listener; confirm always reports day 1 because
     * only the year and month are picked.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == closeView) {
                listener.cancel();
            } else if (v == confirmView) {
                listener.onConfirm(datePicker.getCurrentYear(), datePicker.getCurrentMonth(), 1);
            }
        }
        dismiss();
    }

    public void setListener(DatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // onShow fires before super.show on every call.
        if (listener != null) {
            listener.onShow();
        }
        super.show();
    }

    public void setDate(int year, int month) {
        // Ignores years before 1900 and any year and month after the current one from MonthUtils,
        // whose element 0 is compared as the year and element 1 as the month. For example, with
        // 2021 and 3 as current, setDate(2021, 5) is dropped while setDate(2020, 5) is applied;
        // the month is checked only against the current month.
        if (year < 1900) {
            return;
        }
        int[] currentYearMonth = MonthUtils.getCurrentYearMonth();
        if (year > currentYearMonth[0]) {
            return;
        } else if (year == currentYearMonth[0] && month > currentYearMonth[1]) {
            return;
        }
        datePicker.setSelectedYear(year);
        datePicker.setSelectedMonth(month);
    }

    public interface DatePickListener {
        void onShow();

        void cancel();

        void onConfirm(int year, int month, int day);
    }
}
