/*
 * Shows a confirm dialog whose title, message, icon, close icon, optional check row and two
 * buttons are driven by a ChoiceDialogConfig. ConfirmDialogBuilder collects values in a
 * ChoiceConfigCopier, and build copies them into the new fragment's config. Build also wraps each
 * listener it is given into a Message through obtainMessage and stores that Message in the
 * arguments under a fixed key. onCreate picks the window style from the position, onCreateView
 * applies texts, sizes, colours, visibility and top margins and wires the clicks, and onStart
 * applies cancelability. A click sends a copy of the matching stored Message, or dismisses the
 * dialog when there is none.
 */
package com.garneren.business.ewallet.widget.dialog.builder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.DensityUtils;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment2;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;

/**
 * 有checkbox的弹窗
 * 1、带图片位置的关闭按钮
 * 2、消息文本的行间距
 * 3、checkbox
 */
public class ConfirmDialogFragment2 extends BaseDialogFragment2 {

    /**
     * Filled by ConfirmDialogBuilder.build before the fragment is shown. Only the listener
     * messages travel in the arguments; everything else lives in this field, which the retained
     * instance keeps across a turn of the screen.
     */
    final ChoiceDialogConfig config = new ChoiceDialogConfig();
    private View mView;


    //区分底部弹窗和中心弹窗
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once for it. The style chosen below is
        // therefore fixed for the fragment's life, and config.position must be set before the
        // fragment is added.
        setRetainInstance(true);
        // 未指定位置时为中心弹窗
        if (config.getPosition() == null) {
            setStyle(STYLE_NO_FRAME, R.style.EwalletInsetDialog);
        } else {
            // Only TRANSLATE_BOTTOM gets EwalletSelectItem; INSET and null both end at
            // EwalletInsetDialog. Both branches pass STYLE_NO_FRAME, so the dialog's look comes
            // entirely from the view returned by onCreateView.
            if (config.getPosition() == DialogPosition.TRANSLATE_BOTTOM) {
                setStyle(STYLE_NO_FRAME, R.style.EwalletSelectItem);
            } else {
                setStyle(STYLE_NO_FRAME, R.style.EwalletInsetDialog);
            }
        }
    }

    /**
     * Runs for each new view, for example after the screen is re-created, and applies config to a
     * fresh layout each time. It needs the fragment to be shown as a dialog, because it calls
     * getDialog().getWindow() before returning.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ewallet_widget_confirm_dialog, container, false);

        TextView cancelTv = mView.findViewById(R.id.cancel_tv);
        TextView confirmTv = mView.findViewById(R.id.confirm_tv);
        ImageView imgId = mView.findViewById(R.id.img_id);
        TextView title = mView.findViewById(R.id.title);
        final TextView desc = mView.findViewById(R.id.desc);
        // 0 keeps the layout's spacing. Any other value is passed through DensityUtils.dpToPx and
        // used as added spacing with a multiplier of 1.0f, so 6 gives 6 dp of extra space between
        // the message's lines.
        if (config.getLineSpacingExtra() != 0) {
            desc.setLineSpacing(
                    DensityUtils.dpToPx(config.getLineSpacingExtra()), 1.0f);
        }

        RelativeLayout relDelImg = mView.findViewById(R.id.rel_del_img);
        ImageView closeView = mView.findViewById(R.id.close);
        LinearLayout lin_check = mView.findViewById(R.id.lin_check);
        LinearLayout ll_btn = mView.findViewById(R.id.ll_btn);
        View line_view = mView.findViewById(R.id.line_view);
        View vertical_line = mView.findViewById(R.id.vertical_line);
        final CheckBox check_id = mView.findViewById(R.id.check_id);

        // ini 关闭图标
        if (config.getCloseIconRes() != 0) {
            closeView.setImageResource(config.getCloseIconRes());
            relDelImg.setVisibility(View.VISIBLE);
        } else {
            relDelImg.setVisibility(View.GONE);
        }

        // icon 与标题、描述下边距同时存在时 设置标题边距
        if (config.getIconRes() != 0) {
            if (config.getTitle() != null && config.getMessage() != null) {
                // These casts assume title and desc sit directly in a LinearLayout in the inflated
                // layout; any other parent type makes the cast throw ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                applyTopMargin(params, 11);
                title.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) desc.getLayoutParams();
                applyTopMargin(params2, 4);
                desc.setLayoutParams(params2);
            }
            if (config.getTitle() != null && config.getMessage() == null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                applyTopMargin(params, 11);
                title.setLayoutParams(params);

            }
            if (config.getTitle() == null && config.getMessage() != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) desc.getLayoutParams();
                applyTopMargin(params, 11);
                desc.setLayoutParams(params);

            }

        } else {
            if (config.getTitle() != null && config.getMessage() != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) desc.getLayoutParams();
                applyTopMargin(params, 8);
                desc.setLayoutParams(params);
            }
        }

        // ini icon
        if (config.getIconRes() == 0) {
            imgId.setVisibility(View.GONE);
        } else {
            imgId.setImageResource(config.getIconRes());
        }

        // ini title
        if (config.getTitle() != null) {
            title.setText(config.getTitle());
            if (config.getTitleSize() != 0) {
                title.setTextSize(config.getTitleSize());
            }
            if (config.getTitleColor() != 0) {
                title.setTextColor(config.getTitleColor());
            }
        } else {
            title.setVisibility(View.GONE);
        }

        // ini desc
        if (config.getMessage() != null) {
            desc.setText(config.getMessage());
            if (config.getMessageSize() != 0) {
                desc.setTextSize(config.getMessageSize());
            }
            if (config.getMessageColor() != 0) {
                desc.setTextColor(config.getMessageColor());
            }
        } else {
            desc.setVisibility(View.GONE);
        }

        // ini 打钩类型的按钮显示
        if (config.isShowCheck()) {
            lin_check.setVisibility(View.VISIBLE);
        } else {
            lin_check.setVisibility(View.GONE);
        }

        // btn区域，隐藏取消 或 确定
        if (config.isHideCancel()) {
            vertical_line.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
        }

        if (config.isHideConfirm()) {
            vertical_line.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
        }

        // ini 确定 取消的文字内容及样式
        if (config.getConfirmText() != null) {
            confirmTv.setText(config.getConfirmText());
        }
        if (config.getConfirmSize() != 0) {
            confirmTv.setTextSize(config.getConfirmSize());
        }
        if (config.getConfirmColor() != 0) {
            confirmTv.setTextColor(config.getConfirmColor());
        }

        if (config.getCancelText() != null) {
            cancelTv.setText(config.getCancelText());
        }
        if (config.getCancelSize() != 0) {
            cancelTv.setTextSize(config.getCancelSize());
        }
        if (config.getCancelColor() != 0) {
            cancelTv.setTextColor(config.getCancelColor());
        }

        // Read once and captured by the click handlers below, so they all look up the Messages
        // that build stored.
        final Bundle arguments = getArguments();

        // Makes a tap anywhere on the row toggle the check box.
        lin_check.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (check_id.isChecked()) {
                    check_id.setChecked(false);
                } else {
                    check_id.setChecked(true);
                }
            }
        });

        // Cancel and the close icon share this logic. With a close Message, Message.obtain sends a
        // copy, which leaves the stored one intact so it can be sent again on every tap, and the
        // fragment does not dismiss itself. With no arguments or no such Message, the tap simply
        // dismisses.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean handled = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onCloseListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message.obtain((Message) parcelable).sendToTarget();
                        handled = true;
                    }
                }
                if (!handled) {
                    dismiss();
                }
            }
        });
        // Same handling as cancel, under the same onCloseListener key.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean handled = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onCloseListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message.obtain((Message) parcelable).sendToTarget();
                        handled = true;
                    }
                }
                if (!handled) {
                    dismiss();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the check row shown, confirm goes only to notifyChoiceState. The
                // onConfirmListener Message is not sent and the dialog is not dismissed here,
                // whatever the box holds.
                if (config.isShowCheck()) {
                    // 勾选状态以 1/0 传出
                    int checked = check_id.isChecked() ? 1 : 0;
                    notifyChoiceState(checked);
                } else {
                    // Otherwise it follows the same pattern as cancel, using the onConfirmListener
                    // key.
                    boolean handled = false;
                    if (arguments != null) {
                        Parcelable parcelable = arguments.getParcelable("onConfirmListener");
                        if (parcelable != null && parcelable instanceof Message) {
                            Message.obtain((Message) parcelable).sendToTarget();
                            handled = true;
                        }
                    }
                    if (!handled) {
                        dismiss();
                    }
                }

            }
        });

        //弹窗背景透明
        getDialog().getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return mView;
    }

    /**
     * Sets the top margin and zeroes left, right and bottom, so any other margins from the layout
     * are lost. For example, topDp 11 becomes DensityUtils.dpToPx(11) pixels on top.
     */
    private void applyTopMargin(LinearLayout.LayoutParams params, int topDp) {
        params.setMargins(0, DensityUtils.dpToPx(topDp), 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on each start so the dialog's cancelability follows config.isCancelable(), on
        // top of the fragment-level setCancelable done in build.
        getDialog().setCancelable(config.isCancelable());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The retained dialog is only detached while the screen is re-created; its dismiss message
     * would otherwise remove the fragment once the new screen shows it.
     */
    @Override
    public void onDestroyView() {
        // Clearing has to happen before super.onDestroyView, which dismisses the dialog.
        // getDialog() is null when the fragment has no dialog.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }


    /**
     * Each chainable setter writes one field of the public config and returns this. Fields without
     * a method, such as title, iconRes, showCheck, position or choiceStateListener, can be set
     * directly on config before build.
     */
    public static class ConfirmDialogBuilder {

        public final ChoiceDialogConfig.ChoiceConfigCopier config
                = new ChoiceDialogConfig.ChoiceConfigCopier();

        public ConfirmDialogBuilder hideCancel(boolean hideCancel) {
            this.config.hideCancel = hideCancel;
            return this;
        }


        public ConfirmDialogBuilder message(CharSequence message) {
            this.config.message = message;
            return this;
        }

        public ConfirmDialogBuilder lineSpacingExtra(int lineSpacingExtra){
            this.config.lineSpacingExtra = lineSpacingExtra;
            return this;
        }

        public ConfirmDialogBuilder messageSize(int messageSize) {
            this.config.messageSize = messageSize;
            return this;
        }

        public ConfirmDialogBuilder messageColor(int messageColor) {
            this.config.messageColor = messageColor;
            return this;
        }


        public ConfirmDialogBuilder confirmText(CharSequence confirmText) {
            this.config.confirmText = confirmText;
            return this;
        }

        public ConfirmDialogBuilder confirmSize(int confirmSize) {
            this.config.confirmSize = confirmSize;
            return this;
        }

        public ConfirmDialogBuilder confirmColor(int confirmColor) {
            this.config.confirmColor = confirmColor;
            return this;
        }

        public ConfirmDialogBuilder cancelText(CharSequence cancelText) {
            this.config.cancelText = cancelText;
            return this;
        }

        public ConfirmDialogBuilder cancelSize(int cancelSize) {
            this.config.cancelSize = cancelSize;
            return this;
        }

        public ConfirmDialogBuilder cancelColor(int cancelColor) {
            this.config.cancelColor = cancelColor;
            return this;
        }

        public ConfirmDialogBuilder confirmListener(
                OnConfirmListener<ConfirmDialogFragment2> confirmListener) {
            this.config.confirmListener = confirmListener;
            return this;
        }

        public ConfirmDialogBuilder closeListener(
                OnCloseListener<ConfirmDialogFragment2> closeListener) {
            this.config.closeListener = closeListener;
            return this;
        }

        /**
         * Each call makes a new fragment, and the listener Messages come from that fragment's own
         * obtainMessage with codes 2, 3 and 5. A key is left out when its listener is null, which
         * makes the matching button fall back to dismiss. cancelable goes both into the config,
         * read in onStart, and to the fragment's own setCancelable.
         */
        public ConfirmDialogFragment2 build() {
            ConfirmDialogFragment2 confirmDialogFragment = new ConfirmDialogFragment2();
            config.apply(confirmDialogFragment.config);
            Bundle args = new Bundle();
            if (config.confirmListener != null) {
                args.putParcelable("onConfirmListener",
                        confirmDialogFragment.obtainMessage(2, config.confirmListener));
            }
            if (config.closeListener != null) {
                args.putParcelable("onCloseListener",
                        confirmDialogFragment.obtainMessage(3, config.closeListener));
            }

            if (config.choiceStateListener != null) {
                args.putParcelable("onConfirmChoiceStateListener",
                        confirmDialogFragment.obtainMessage(5, config.choiceStateListener));
            }

            confirmDialogFragment.setArguments(args);
            confirmDialogFragment.setCancelable(config.cancelable);
            return confirmDialogFragment;
        }
    }


}
