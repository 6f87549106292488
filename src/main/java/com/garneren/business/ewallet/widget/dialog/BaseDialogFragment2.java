/*
 * Base for wallet dialogs that keep their listeners in the arguments Bundle. A listener is wrapped
 * in a Message whose target is this instance's Handler. dispatchListener and sendWithArg look up
 * the stored Message by key and send a copy, and the Handler casts the listener according to what
 * and calls it with this dialog. ListPickerDialogFragment.Builder stores the Messages before
 * setArguments.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包弹框的基类。监听器经 obtainMessage 包成 Message 存进参数 Bundle（what：2 确定，3 关闭，
 * 4 单选，5 勾选状态），发送后由本弹框的 Handler 在主线程回调监听器，并把弹框本身交给它。
 */
public abstract class BaseDialogFragment2 extends DialogFragment {

    static final int WHAT_CONFIRM = 2;
    static final int WHAT_CLOSE = 3;
    static final int WHAT_SINGLE_CHOICE = 4;
    static final int WHAT_CHOICE_STATE = 5;

    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread sends the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONFIRM:
                    ((OnConfirmListener<DialogFragment>) msg.obj).onConfirm(BaseDialogFragment2.this);
                    break;
                case WHAT_CLOSE:
                    ((OnCloseListener<DialogFragment>) msg.obj).onClose(BaseDialogFragment2.this);
                    break;
                case WHAT_SINGLE_CHOICE:
                    ((OnSingleChoiceListener<DialogFragment>) msg.obj).onSingleChoice(BaseDialogFragment2.this, msg.arg1);
                    break;
                case WHAT_CHOICE_STATE:
                    ((OnConfirmChoiceStateListener<DialogFragment>) msg.obj)
                            .onConfirmChoiceState(BaseDialogFragment2.this, msg.arg1 == 1);
                    break;
                default:
                    break;
            }
        }
    };

    public Message obtainMessage(int what, Object listener) {
        // Message.obtain sets this dialog's handler as the target, so the listener later receives
        // this instance.
        return Message.obtain(handler, what, listener);
    }

    /**
     * 发送参数中 key 对应的监听消息；没有时返回 false。
     */
    public boolean dispatchListener(String key) {
        Message message = getMessage(key);
        if (message == null) {
            return false;
        }
        // A copy is sent because a sent Message is recycled after it is handled. The stored
        // Message stays intact, so the same listener can fire on every click.
        Message.obtain(message).sendToTarget();
        return true;
    }

    /**
     * 单选：把位置交给 onSingleChoiceListener。
     */
    public void onItemChoice(int position) {
        sendWithArg("onSingleChoiceListener", position);
    }

    /**
     * 勾选状态（1 勾选，0 未勾选）交给 onConfirmChoiceStateListener。
     */
    public void notifyChoiceState(int state) {
        sendWithArg("onConfirmChoiceStateListener", state);
    }

    private void sendWithArg(String key, int arg) {
        Message message = getMessage(key);
        if (message != null) {
            Message copy = Message.obtain(message);
            // The copy carries the position or state in arg1, and the stored Message is left
            // unchanged.
            copy.arg1 = arg;
            copy.sendToTarget();
        }
    }

    private Message getMessage(String key) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        Parcelable parcelable = arguments.getParcelable(key);
        // Anything stored under the key that is not a Message is treated as absent.
        return parcelable instanceof Message ? (Message) parcelable : null;
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getArgumentList(String key, ArrayList<T> defaultValue) {
        Bundle arguments = getArguments();
        Object value = arguments != null ? arguments.getSerializable(key) : null;
        // Returns a new list copied from the stored one, or defaultValue when the key is missing
        // or does not hold a List.
        return value instanceof List ? new ArrayList<>((List<T>) value) : defaultValue;
    }

    public CharSequence getArgumentCharSequence(String key, CharSequence defaultValue) {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getCharSequence(key, defaultValue) : defaultValue;
    }
}
