/*
 * Two side-by-side NumberPickers for year and month, with the months limited for each year. The
 * public setRange only stores the bounds. applyRangeOfYear recomputes the month range whenever the
 * year wheel changes or setSelectedYear is called, so the bounds should be set before the year is
 * selected. Every range and value change goes through the private setRange, which clamps the value
 * into the new range.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 年、月两个滚轮（月份 1 到 12）。setRange 给出首年与末年各自可选的月份，其间的年份 1 到 12 月；
 * 未设 setRange 时月份取 setMonthRange 的范围。
 */
public class DatePickView extends LinearLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    /**
     * False until setRange is called; while false, year changes leave the month range alone.
     */
    private boolean hasRange;
    private int firstYear;
    private int firstYearStartMonth;
    private int firstYearEndMonth;
    private int lastYear;
    private int lastYearStartMonth;
    private int lastYearEndMonth;

    public DatePickView(Context context) {
        this(context, null);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        // These defaults allow years 1 to 9999 and months 1 to 12 until the range setters narrow
        // them.
        yearPicker.setMinValue(1);
        yearPicker.setMaxValue(9999);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                applyRangeOfYear(newVal);
            }
        });
    }

    /**
     * 首年 startYear 可选 startYearFirstMonth 到 startYearLastMonth，末年 endYear 可选
     * endYearFirstMonth 到 endYearLastMonth。
     */
    public void setRange(int startYear, int startYearFirstMonth, int startYearLastMonth,
                         int endYear, int endYearFirstMonth, int endYearLastMonth) {
        hasRange = true;
        firstYear = startYear;
        firstYearStartMonth = startYearFirstMonth;
        firstYearEndMonth = startYearLastMonth;
        lastYear = endYear;
        lastYearStartMonth = endYearFirstMonth;
        lastYearEndMonth = endYearLastMonth;
    }

    public void setYearRange(int startYear, int endYear) {
        // The year wheel keeps its value, moved to the nearest bound if it falls outside the new
        // range.
        setRange(yearPicker, startYear, endYear, yearPicker.getValue());
    }

    public void setMonthRange(int startMonth, int endMonth) {
        setRange(monthPicker, startMonth, endMonth, monthPicker.getValue());
    }

    public void setSelectedYear(int year) {
        // Keeps the current year range and clamps the year into it, then limits the months for the
        // resulting year.
        setRange(yearPicker, yearPicker.getMinValue(), yearPicker.getMaxValue(), year);
        applyRangeOfYear(yearPicker.getValue());
    }

    public void setSelectedMonth(int month) {
        setRange(monthPicker, monthPicker.getMinValue(), monthPicker.getMaxValue(), month);
    }

    public void setCircle(boolean circle) {
        yearPicker.setWrapSelectorWheel(circle);
        monthPicker.setWrapSelectorWheel(circle);
    }

    public int getCurrentYear() {
        return yearPicker.getValue();
    }

    public int getCurrentMonth() {
        return monthPicker.getValue();
    }

    private void applyRangeOfYear(int year) {
        if (!hasRange) {
            return;
        }
        int start = 1;
        int end = 12;
        // With setRange(2020, 5, 12, 2023, 1, 8), the year 2020 allows months 5 to 12, 2023 allows
        // 1 to 8, and 2021 allows 1 to 12.
        if (year == firstYear) {
            start = firstYearStartMonth;
            end = firstYearEndMonth;
        }
        // When the first and last year are the same, both limits apply: 3 to 10 and 5 to 12 narrow
        // to 5 to 10.
        if (year == lastYear) {
            start = Math.max(start, lastYearStartMonth);
            end = Math.min(end, lastYearEndMonth);
        }
        setRange(monthPicker, start, end, monthPicker.getValue());
    }

    /**
     * 值落在范围外时取最近的边界。
     */
    private static void setRange(NumberPicker picker, int min, int max, int value) {
        boolean wrap = picker.getWrapSelectorWheel();
        // Widens the picker to cover both the old and the new range first, so the clamped value
        // can be set before the current bounds shrink.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        // For a range of 3 to 6, a value of 10 becomes 6 and a value of 1 becomes 3.
        picker.setValue(value < min ? min : value > max ? max : value);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The wrap flag is restored because changing the min and max resets it.
        picker.setWrapSelectorWheel(wrap);
    }
}
