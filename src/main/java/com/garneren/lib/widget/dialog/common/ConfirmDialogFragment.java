/*
 * Shows a frameless confirm dialog whose every text, colour, size and handler is read from one
 * ConfirmController. Builder gathers the settings and build() applies them to a fresh fragment's
 * controller. onCreateView then reads the controller, restored from the bundle after recreation,
 * to fill the views and wire both buttons, and onStart applies its cancelable flag.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

/**
 * A message with a confirm button and, unless hidden, a close (cancel) button. Everything it shows
 * comes from its ConfirmController, filled by Builder.build and kept in the saved state.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Made empty by the constructor so Builder.build can fill it before the fragment is shown;
     * replaced by the saved copy when the view is recreated.
     */
    private ConfirmController controller;

    public ConfirmDialogFragment() {
        controller = new ConfirmController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the frameless style and InsetDialog
        // theme take effect.
        setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pasc_confirm_dialog_fragment, container, false);
        TextView titleView = view.findViewById(R.id.pasc_confirm_title);
        TextView descView = view.findViewById(R.id.pasc_confirm_desc);
        View divider = view.findViewById(R.id.pasc_confirm_divider);
        TextView closeView = view.findViewById(R.id.pasc_confirm_close);
        TextView confirmView = view.findViewById(R.id.pasc_confirm_confirm);

        if (savedInstanceState != null) {
            // Same key as onSaveInstanceState; the restored copy replaces the empty one the
            // framework's no-argument constructor made.
            controller = (ConfirmController) savedInstanceState.getSerializable("key_save");
        }
        if (controller == null) {
            // With no controller the inflated layout is shown unchanged, without click handlers on
            // either button.
            return view;
        }

        // A null text hides its view; 0 for a size, color or gravity keeps the layout's value.
        if (controller.getTitle() != null) {
            titleView.setText(controller.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        setTextStyle(titleView, controller.getTitleColor(), controller.getTitleSize());
        if (controller.getTitleGravity() != 0) {
            titleView.setGravity(controller.getTitleGravity());
        }

        if (controller.getDesc() != null) {
            descView.setText(controller.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }
        setTextStyle(descView, controller.getDescColor(), controller.getDescSize());
        if (controller.getContentGravity() != 0) {
            descView.setGravity(controller.getContentGravity());
        }
        if (controller.getLineSpacingExtra() != 0) {
            // Extra spacing is added in pixels with the multiplier left at 1.
            descView.setLineSpacing(controller.getLineSpacingExtra(), 1.0f);
        }
        // Shown only when the flag is set; a false flag hides it whatever the layout says.
        divider.setVisibility(controller.isShowDivider() ? View.VISIBLE : View.GONE);

        if (controller.getConfirmText() != null) {
            // Unlike title and description, a null confirm text keeps the layout's label instead
            // of hiding the button.
            confirmView.setText(controller.getConfirmText());
        }
        setTextStyle(confirmView, controller.getConfirmTextColor(), controller.getConfirmTextSize());

        // Visibility comes from the flag alone; a cancel text set while the button is hidden is
        // applied but not seen.
        closeView.setVisibility(controller.isShowCloseButton() ? View.VISIBLE : View.GONE);
        if (controller.getCancelText() != null) {
            closeView.setText(controller.getCancelText());
        }
        setTextStyle(closeView, controller.getCancelTextColor(), controller.getCancelTextSize());

        // With a listener the dialog stays open unless autoDismiss is set: the listener decides.
        // Without one, the button just dismisses.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from whichever controller the fragment holds then.
                OnConfirmListener<ConfirmDialogFragment> listener = controller.getConfirmListener();
                if (listener != null) {
                    listener.onConfirm(ConfirmDialogFragment.this);
                }
                // When both apply, the listener runs first and the dismiss follows it.
                if (listener == null || controller.isAutoDismiss()) {
                    dismiss();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as confirm, with the close listener.
                OnCloseListener<ConfirmDialogFragment> listener = controller.getCloseListener();
                if (listener != null) {
                    listener.onClose(ConfirmDialogFragment.this);
                }
                if (listener == null || controller.isAutoDismiss()) {
                    dismiss();
                }
            }
        });

        // Transparent window, so the layout's rounded background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * Applies a text color and size (sp); 0 for either keeps the layout's value.
     */
    private static void setTextStyle(TextView view, int color, int size) {
        // Because 0 means keep, a fully transparent colour (0) cannot be asked for, nor a size of
        // 0.
        if (color != 0) {
            view.setTextColor(color);
        }
        if (size != 0) {
            view.setTextSize(size);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied at every start on the Dialog itself, which governs whether back cancels it.
        getDialog().setCancelable(controller.isCancelable());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole controller goes in as one Serializable under "key_save", read back in
        // onCreateView.
        outState.putSerializable("key_save", controller);
    }

    /**
     * Collects the settings in a ConfirmController.ConfirmBuilder; build() copies them into a new
     * fragment. The close button shows unless setShowClose(false) or setHideCancelButton(true).
     */
    public static class Builder {

        /**
         * Holds the settings until build(); each build() makes a new fragment and applies these
         * settings to it, so one Builder can make several.
         */
        private final ConfirmController.ConfirmBuilder builder = new ConfirmController.ConfirmBuilder();

        public Builder() {
            // The close button shows by default; every other setting keeps ConfirmBuilder's own
            // default.
            builder.showCloseButton = true;
        }

        public Builder setDesc(CharSequence desc) {
            builder.desc = desc;
            return this;
        }

        public Builder setDescColor(int descColor) {
            builder.descColor = descColor;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            builder.confirmText = confirmText;
            return this;
        }

        /**
         * Colour (not resource id) of the confirm button's text; same as setConfirmTextColor.
         */
        public Builder setConfirmColor(int confirmColor) {
            builder.confirmTextColor = confirmColor;
            return this;
        }

        public Builder setConfirmTextColor(int confirmTextColor) {
            builder.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCloseText(CharSequence closeText) {
            // Close and cancel name the same button: these setters fill the cancel fields the view
            // reads.
            builder.cancelText = closeText;
            return this;
        }

        public Builder setCloseTextColor(int closeTextColor) {
            builder.cancelTextColor = closeTextColor;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            builder.showCloseButton = showClose;
            return this;
        }

        public Builder setHideCancelButton(boolean hideCancelButton) {
            // Writes the same flag as setShowClose, so the later call wins: setShowClose(false)
            // then setHideCancelButton(false) shows the button.
            builder.showCloseButton = !hideCancelButton;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Read in onStart, not at build time.
            builder.cancelable = cancelable;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener<ConfirmDialogFragment> confirmListener) {
            builder.confirmListener = confirmListener;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener<ConfirmDialogFragment> closeListener) {
            builder.closeListener = closeListener;
            return this;
        }

        public ConfirmDialogFragment build() {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            // The settings go into the controller the constructor made, before any view exists, so
            // onCreateView finds them there.
            builder.apply(fragment.controller);
            return fragment;
        }
    }
}
