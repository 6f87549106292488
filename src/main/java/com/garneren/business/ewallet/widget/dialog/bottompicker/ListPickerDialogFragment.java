/*
 * Single-column bottom picker built through its Builder. build copies the texts, items and
 * starting position into the fragment and stores the confirm and close listeners as Messages in
 * its arguments. onCreateDialog then inflates the view, where a NumberPicker keeps position in
 * step with the wheel. The buttons either dispatch the stored listener, which receives this dialog
 * and can read getPosition(), or dismiss the dialog when no listener was set.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment2;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;

import java.util.Arrays;
import java.util.List;

/**
 * 底部单列选择框（如职业）：滚轮显示各项文字，确定时由 getPosition() 读出选中的位置。
 * 监听器同 CityPickerDialog，以 Message 存在参数里（onConfirmListener / onCloseListener），
 * 没有时按钮只关闭弹框。
 */
public class ListPickerDialogFragment extends BaseDialogFragment2 {

    /**
     * Filled by the builder before the fragment is shown; createContentView reads it each time the
     * view is built.
     */
    final PickerConfig<String> config = new PickerConfig<>();

    /**
     * Selected index into the items: set from the builder, clamped when the view is built, then
     * updated on every wheel change.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog has its window, to pin the window to the bottom edge at
        // full width with the height of its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and a tap outside both close the dialog without calling either stored listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createContentView());
        return dialog;
    }

    View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_widget_list_picker_dialog, null);
        TextView closeTv = rootView.findViewById(R.id.close_tv);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        TextView confirmTv = rootView.findViewById(R.id.confirm_tv);
        // A null text leaves the layout's own text in place.
        if (config.getCloseText() != null) {
            closeTv.setText(config.getCloseText());
        }
        if (config.getTitle() != null) {
            titleTv.setText(config.getTitle());
        }
        if (config.getConfirmText() != null) {
            confirmTv.setText(config.getConfirmText());
        }

        List<String> items = config.getFirstLevelItems();
        NumberPicker picker = rootView.findViewById(R.id.list_picker);
        // With no items the wheel keeps its default range, and position is left as set.
        if (items != null && !items.isEmpty()) {
            picker.setDisplayedValues(items.toArray(new String[items.size()]));
            picker.setMinValue(0);
            picker.setMaxValue(items.size() - 1);
            // An out-of-range start falls back to the first item: with 5 items and position 7 the
            // wheel shows index 0, and position is then read back as 0.
            picker.setValue(position < items.size() ? position : 0);
            position = picker.getValue();
        }
        picker.setWrapSelectorWheel(config.isCyclic());
        // Keeps the picker's inner text field from taking focus, so the wheel cannot be edited
        // from the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                position = newVal;
            }
        });

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener exists the dialog stays open; the listener is handed the dialog
                // and decides whether to dismiss it.
                if (!dispatchListener("onCloseListener")) {
                    dismiss();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dispatchListener("onConfirmListener")) {
                    dismiss();
                }
            }
        });
        return rootView;
    }

    public static class Builder {
        public final PickerConfig.Builder<String> params = new PickerConfig.Builder<>();

        public Builder setCloseText(CharSequence text) {
            params.closeText = text;
            return this;
        }

        public Builder setTitle(CharSequence text) {
            params.title = text;
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            params.confirmText = text;
            return this;
        }

        /**
         * 各项文字与初始选中的位置。
         */
        public Builder setItems(String[] items, int position) {
            // Arrays.asList wraps the caller's array without copying, so edits to that array also
            // change the list.
            params.firstLevelItems = Arrays.asList(items);
            params.currentPosition = position;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            params.cyclic = cyclic;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener<ListPickerDialogFragment> confirmListener) {
            params.optionConfirmListener = confirmListener;
            return this;
        }

        public Builder setCloseListener(OnCloseListener<ListPickerDialogFragment> closeListener) {
            params.optionCloseListener = closeListener;
            return this;
        }

        public ListPickerDialogFragment build() {
            ListPickerDialogFragment dialog = new ListPickerDialogFragment();
            params.applyTo(dialog.config);
            // The starting position is set directly here; createContentView clamps it to the item
            // range.
            dialog.position = params.currentPosition;

            Bundle arguments = new Bundle();
            if (params.optionConfirmListener != null) {
                // The values 2 and 3 match WHAT_CONFIRM and WHAT_CLOSE in the base class, and the
                // Messages target this new dialog's handler, so the callbacks receive this
                // instance.
                arguments.putParcelable("onConfirmListener", dialog.obtainMessage(2, params.optionConfirmListener));
            }
            if (params.optionCloseListener != null) {
                arguments.putParcelable("onCloseListener", dialog.obtainMessage(3, params.optionCloseListener));
            }
            dialog.setArguments(arguments);
            return dialog;
        }
    }
}
