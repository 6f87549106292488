/*
 * Shows a permission notice as a dialog. Builder collects settings in a
 * DialogParams.DialogParamsBuilder, and build() applies them to a new fragment's params, which the
 * fragment reads later in its lifecycle. onCreateView inflates the layout, hides each optional
 * part that has no value and wires both buttons; onStart then sets cancelability on the dialog.
 * The touch-outside flag lives on the fragment rather than in params, so build() sets it
 * separately.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnConfirmListener;

/**
 * A notice with an optional image, title and message, one confirm button and a close icon, driven
 * by DialogParams. The confirm listener decides whether the dialog closes; without one the button
 * dismisses it. The close icon calls the close listener, else dismisses.
 */
public class PermissionDialogFragment extends BaseDialogFragment {

    /**
     * Filled by Builder.build before the fragment is shown; the click handlers read it when
     * clicked, not when the views were made.
     */
    private final DialogParams params = new DialogParams();
    /**
     * Only takes effect together with cancelability: onStart ANDs the two, so this flag alone
     * cannot make a non-cancelable dialog close on an outside touch.
     */
    private boolean canceledOnTouchOutside = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle has to run before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pasc_permission_dialog_fragment, container, false);
        ImageView close = view.findViewById(R.id.pasc_permission_close);
        ImageView image = view.findViewById(R.id.pasc_permission_image);
        TextView title = view.findViewById(R.id.pasc_permission_title);
        TextView desc = view.findViewById(R.id.pasc_permission_desc);
        TextView confirm = view.findViewById(R.id.pasc_permission_confirm);

        // GONE rather than INVISIBLE, so a hidden close icon takes no space.
        close.setVisibility(params.isCloseVisible() ? View.VISIBLE : View.GONE);
        // An image id of 0 means no image; the view is hidden rather than left empty.
        if (params.getImageResId() != 0) {
            image.setImageResource(params.getImageResId());
        } else {
            image.setVisibility(View.GONE);
        }
        // The title needs both a value and the visible flag; a null title hides the view even when
        // the flag is true.
        if (params.getTitle() != null && params.isTitleVisible()) {
            title.setText(params.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        if (params.getDesc() != null) {
            desc.setText(params.getDesc());
        } else {
            desc.setVisibility(View.GONE);
        }
        // Without footer text the button keeps the label the layout gives it.
        if (params.getFooterText() != null) {
            confirm.setText(params.getFooterText());
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so the listener decides whether to call dismiss itself.
                OnConfirmListener<PermissionDialogFragment> listener = params.getConfirmListener();
                if (listener != null) {
                    listener.onConfirm(PermissionDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.getCloseListener() != null) {
                    params.getCloseListener().onClose(PermissionDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        // Clears the window background so only the inflated layout is drawn, not the window's
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both calls need the dialog, which exists by onStart. For example, canceledOnTouchOutside
        // true with cancelable false gives setCanceledOnTouchOutside(false).
        getDialog().setCancelable(params.isCancelable());
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside && params.isCancelable());
    }

    /**
     * Fills a DialogParams.DialogParamsBuilder; build() copies it into a new fragment. The confirm
     * text is the dialog's footer button.
     */
    public static class Builder {

        /**
         * Values wait here until build(); each built fragment has its own DialogParams to receive
         * them.
         */
        private final DialogParams.DialogParamsBuilder builder = new DialogParams.DialogParamsBuilder();
        /**
         * Not part of DialogParamsBuilder; build() writes it straight onto the fragment's field.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder setCancelable(boolean cancelable) {
            builder.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Stored as the desc; a null message leaves the desc view hidden.
         */
        public Builder setMessage(String message) {
            builder.desc = message;
            return this;
        }

        /**
         * 0, the default, hides the image view.
         */
        public Builder setImageRes(int imageResId) {
            builder.imageResId = imageResId;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            builder.footerText = confirmText;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener<PermissionDialogFragment> confirmListener) {
            builder.confirmListener = confirmListener;
            return this;
        }

        /**
         * The builder is not reset, so calling build() again gives a second fragment with the same
         * settings.
         */
        public PermissionDialogFragment build() {
            PermissionDialogFragment fragment = new PermissionDialogFragment();
            builder.applyTo(fragment.params);
            fragment.canceledOnTouchOutside = canceledOnTouchOutside;
            return fragment;
        }
    }
}
