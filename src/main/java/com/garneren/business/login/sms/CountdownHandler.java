/*
 * Handler, tied to the creating thread's looper, that counts a TextView down once a second after
 * message 0 is sent. At zero it makes the view clickable with the get-code-again text. It holds
 * the view and resources through soft references, and clear drops both and cancels pending
 * messages.
 */
package com.garneren.business.login.sms;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.garneren.business.login.R;

import java.lang.ref.SoftReference;

public class CountdownHandler extends Handler {
    /**
     * Remaining seconds, decremented before display, so a start of 60 first shows 59s.
     */
    public int countdown = 60;
    private SoftReference<TextView> textViewRef;
    private SoftReference<Resources> resourcesRef;
    public CountdownHandler(TextView textView, Resources resources) {
        textViewRef = new SoftReference<>(textView);
        resourcesRef = new SoftReference<>(resources);
    }

    public void setCountdown(int count) {
        countdown = count;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Once clear has nulled the reference, later messages are ignored.
            if(textViewRef != null && textViewRef.get() != null) {
                countdown--;
                if (countdown > 0) {
                    textViewRef.get().setText(countdown + "s后重试");
                    // Each tick posts the next one, so the chain continues until countdown reaches
                    // 0.
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    textViewRef.get().setClickable(true);
                    textViewRef.get().setText(resourcesRef.get().getText(R.string.user_get_code_again));
                    textViewRef.get().setTextColor(resourcesRef.get().getColor(R.color.pasc_primary));
                    removeMessages(0);
                    // After the final tick the handler releases its references and messages, so it
                    // cannot restart, and SmsHelper builds a new one for each countdown.
                    clear();
                }
            }
        }
    }

    public void clear() {
        if (textViewRef != null) {
            textViewRef.clear();
            textViewRef = null;
        }
        if(resourcesRef != null){
            resourcesRef.clear();
            resourcesRef = null;
        }
        // A null token removes every pending callback and message.
        removeCallbacksAndMessages(null);
    }
}
