/*
 * Shows a date as three NumberPicker wheels and keeps them consistent. Every change, whether from
 * a wheel, a range setter or an outside call, goes through updateDate. updateDate clamps year and
 * month into the configured ranges, sizes the day wheel to that month and resets all three wheels
 * through setRange. The month wheel shows 1-based numbers, while getMonth and the listener use
 * 0-based Calendar months. After each wheel change the listener first hears which wheel moved,
 * then the resulting date.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.garneren.business.ewallet.R;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮的日期选择。月份从 0 起（同 Calendar），日的范围随年月变化。
 * 布局可由 EwalletDatePicker 的 layout 属性替换，须含 year、month、day 三个 NumberPicker。
 */
public class DatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth);

        /**
         * 刚转动的滚轮：0 年，1 月，2 日。
         */
        void onPickerChanged(int pickerIndex);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    /**
     * Inclusive year and month bounds used by updateDate; months are 0-based, so 0..11 covers
     * January to December.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private int startMonth = 0;
    private int endMonth = 11;
    /**
     * Wrap setting, which setRange applies again to each wheel after every range change.
     */
    private boolean cyclic;

    private OnDateChangedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read only to find an alternative layout resource; without one, the
        // default date picker layout is inflated.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EwalletDatePicker, defStyleAttr, 0);
        int layoutId = array.getResourceId(R.styleable.EwalletDatePicker_layout, R.layout.ewallet_widget_date_picker);
        array.recycle();
        LayoutInflater.from(context).inflate(layoutId, this, true);

        yearPicker = findViewById(R.id.year);
        monthPicker = findViewById(R.id.month);
        dayPicker = findViewById(R.id.day);
        // Blocking descendant focus keeps each wheel's inner text input from receiving focus.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        Calendar today = Calendar.getInstance();
        // Starts on today's date, clamped into the default 1900 to 2100 range.
        updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        yearPicker.setOnValueChangedListener(new Changed(0));
        monthPicker.setOnValueChangedListener(new Changed(1));
        dayPicker.setOnValueChangedListener(new Changed(2));
    }

    private class Changed implements NumberPicker.OnValueChangeListener {
        private final int index;

        Changed(int index) {
            this.index = index;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Normalises the date again before notifying: moving from 31 March to February makes
            // updateDate clamp the day to 28 or 29 and shrink the day wheel, so the listener sees
            // a valid date.
            updateDate(getYear(), getMonth(), getDayOfMonth());
            if (listener != null) {
                listener.onPickerChanged(index);
                listener.onDateChanged(DatePicker.this, getYear(), getMonth(), getDayOfMonth());
            }
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        updateDate(getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * 月份范围（0 起，含两端）。
     */
    public void setMonthRange(int startMonth, int endMonth) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        updateDate(getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * 选中给定日期；超出范围的年、月、日取最近的边界。
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        // Clearing the calendar and setting day 1 measures the month's length without a leftover
        // time or day rolling into the next month; for year 2023, month 1 and day 31, the day
        // clamps to 28.
        int y = clamp(year, startYear, endYear);
        int m = clamp(month, startMonth, endMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m, 1);
        int d = clamp(dayOfMonth, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        setRange(yearPicker, startYear, endYear, y);
        setRange(monthPicker, startMonth + 1, endMonth + 1, m + 1);
        setRange(dayPicker, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), d);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放开范围再收紧，避免旧值落在新范围之外
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        // NumberPicker keeps setValue within its current bounds, which is why the bounds are
        // widened first. For example, if the old range is 2000..2010 and the new one is 2020..2030
        // with value 2025, setting the value first would land on 2010.
        picker.setValue(value);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        // The wheel holds 1-based months (see updateDate), so 1 is subtracted to return Calendar's
        // 0-based month.
        return monthPicker.getValue() - 1;
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
