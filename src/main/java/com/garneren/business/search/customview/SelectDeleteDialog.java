/*
 * Shows a two-button confirmation dialog from search_dialog_select_delete in the
 * AppSearchBaseDialog style. The constructor sets the content and looks up its views.
 * setButtonListener then wires both buttons to a DeleteDialogListener and returns the dialog, so
 * show() can be chained.
 */
package com.garneren.business.search.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.R;

public class SelectDeleteDialog extends Dialog {

    public TextView mTitle;
    private TextView contentText;
    private TextView confirmView;
    private TextView cancelView;
    private final View view;

    public SelectDeleteDialog(Context context) {
        super(context, R.style.AppSearchBaseDialog);
        setContentView(R.layout.search_dialog_select_delete);

        mTitle = findViewById(R.id.temp_tv_title);
        contentText = findViewById(R.id.temp_tv_context);
        confirmView = findViewById(R.id.temp_tv_confirm);
        cancelView = findViewById(R.id.temp_tv_cancel);
        view = findViewById(R.id.temp_view);
    }

    public interface DeleteDialogListener {
        void onConfirm();

        void onCancel();
    }

    public SelectDeleteDialog setButtonListener(final DeleteDialogListener listener) {
        // A null listener leaves both buttons without click handlers, so neither button then
        // closes the dialog.
        if (listener == null) {
            return this;
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, in both the confirm and the cancel handler.
                listener.onConfirm();
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
        return this;
    }
}
