/*
 * Shows a date wheel in a dialog pinned to the bottom of the screen at full width, and reports the
 * user's choice through ActionListener. onCreateDialog builds the content with createView.
 * createView applies the texts and ranges from config, seeds the selection and wires the buttons,
 * and onStart then positions the window. The picker's change listener keeps selectedYear,
 * selectedMonth and selectedDay current, so a caller reads them through the getters once onConfirm
 * fires.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment2;
import com.garneren.business.ewallet.widget.dialog.bottompicker.widget.DatePicker;

public class DatePickerDialog extends BaseDialogFragment2 {

    /**
     * Optional; when it is null, the confirm and cancel buttons only dismiss the dialog.
     */
    private DatePickerDialog.ActionListener listener;

    /**
     * Preset date parts, where -1 means keep the date the picker starts with. createView copies
     * year and day when they differ from -1, and month when it is 0 or more.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;

    private int pickerIndex;
    final PickerConfig<DatePickerDialog> config = new PickerConfig<>();

    /**
     * The last date shown by the wheels, updated on every wheel change. After a cancel it still
     * holds whatever the user scrolled to.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public interface ActionListener {
        public void onConfirm();
        public void onCancel();
    }

    public void setActionListener(DatePickerDialog.ActionListener listener) {
        this.listener = listener;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog returned by onCreateDialog exists by onStart, so its window attributes can be
        // changed here.
        final Window win = getDialog().getWindow();
        // Show the dialog at the bottom, full width
        WindowManager.LayoutParams windowParams = win.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(windowParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press or a tap outside closes the dialog without calling either listener method;
        // only the two buttons notify the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createView());
        return dialog;
    }

    /**
     * Must run while a context is attached, because it inflates with getContext; it is called from
     * onCreateDialog.
     */
    View createView() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.ewallet_widget_date_picker_dialog, null);
        final TextView cancel = view.findViewById(R.id.close_tv);
        final TextView title = view.findViewById(R.id.title_tv);
        final TextView confirm = view.findViewById(R.id.confirm_tv);
        // Each text from config replaces the layout's default only when it is non-null.
        if (config.getCloseText() != null) {
            cancel.setText(config.getCloseText());
        }
        if (config.getTitle() != null) {
            title.setText(config.getTitle());
        }
        if (config.getConfirmText() != null) {
            confirm.setText(config.getConfirmText());
        }


        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        datePicker.setCyclic(config.isCyclic());
        // Seeds the selection with the date the picker shows after inflation, so any part without
        // a preset keeps that value.
        selectedYear = datePicker.getYear();
        selectedMonth = datePicker.getMonth();

        selectedDay = datePicker.getDayOfMonth();

        // The year range is applied only when both ends are non-zero, and the month range only
        // when neither end is -1. Ranges are set before updateDate so that the initial date is
        // applied against the final limits.
        if (config.getStartYear() != 0 && config.getEndYear() != 0) {
            datePicker.setYearRange(config.getStartYear(), config.getEndYear());
        }
        if (config.getStartMonth() != -1 && config.getEndMonth() != -1) {
            datePicker.setMonthRange(config.getStartMonth(), config.getEndMonth());
        }
        if (year != -1) {
            selectedYear = year;
        }
        if (month > -1) {
            selectedMonth = month;
        }
        if (day != -1) {
            selectedDay = day;
        }
        datePicker.updateDate( selectedYear,
                selectedMonth,
                selectedDay);
        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year1, int month1, int dayOfMonth) {
                DatePickerDialog.this.selectedYear = year1;
                DatePickerDialog.this.selectedMonth = month1;
                DatePickerDialog.this.selectedDay = dayOfMonth;
            }

            @Override
            public void onPickerChanged(int pickerIndex1) {
                DatePickerDialog.this.pickerIndex = pickerIndex1;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before notifying, so the listener runs while the dialog is
                // already closing and can read the stored date.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        return view;
    }
}
