/*
 * A TextView that, once enabled, counts quick taps, opens SwitchActivity on the eighth tap and
 * shows a hint toast on the fifth. Opening marks the door as used. onWindowVisibilityChanged then
 * detects the return from that page and either notifies the DoorCallback or reloads the Logger
 * flags from HiddenDoorSettings. The door is switched on through setDoorEnable or setCallBack, and
 * both are gated by the global hidden-door setting.
 */
package com.garneren.lib.hiddendoor.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.lib.hiddendoor.SwitchActivity;
import com.garneren.lib.hiddendoor.utils.HiddenDoorSettings;
import com.garneren.lib.log.Logger;

/**
 * Description ：暗闸
 */
public class HiddenDoorView extends TextView{
    /**
     * Number of taps in the current burst; it is reset when a gap exceeds one second or after the
     * door opens.
     */
    private int count = 0;
    private View.OnClickListener clickListener;
    private long lastClickTime;
    private boolean doorOpened;
    private boolean wasDoorOpened;
    private boolean doorEnabled;

    public HiddenDoorView(Context context) {
        super(context);
    }

    public HiddenDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenDoorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void createClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A gap over 1000 ms starts a new burst, so that tap counts as 1; with taps 500 ms
                // apart, the fifth shows the hint and the eighth opens the page.
                if (now - lastClickTime > 1000) {
                    count = 0;
                }
                count++;
                lastClickTime = now;

                if (count == 8) {
                    count = 0;
                    openSwitchActivity(getContext());
                } else if (count == 5) {
                    Toast.makeText(getContext(), "再快速点击三次进入暗门", Toast.LENGTH_SHORT).show();
                }
            }
        };

    }

    private void openSwitchActivity(Context context) {
        Intent intent = new Intent(context, SwitchActivity.class);
        context.startActivity(intent);
        // Arms the return detection in onWindowVisibilityChanged.
        doorOpened = true;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!doorEnabled) {
            return;
        }
        // Returning from the switch page: apply the new settings
        if (wasDoorOpened) {
            doorOpened = false;
            wasDoorOpened = false;
            if (callback != null) {
                callback.onDoorTriggered();
            } else {
                Logger.setLogEnabled(HiddenDoorSettings.getInstance().isLogEnabled());
                Logger.setLogLevel(HiddenDoorSettings.getInstance().getLogLevel());
                Logger.setSaveEnabled(HiddenDoorSettings.getInstance().isSaveEnabled());
                Logger.setUploadEnabled(HiddenDoorSettings.getInstance().isUploadEnabled());
            }
        }
        // Two visibility changes are needed after opening: the first copies doorOpened into
        // wasDoorOpened, and the second runs the block above and clears both flags.
        wasDoorOpened = doorOpened;
    }


    /**
     * 是否启用暗闸
     */
    public void setDoorEnable(boolean enable) {
        // While the global setting is off the call is ignored, so doorEnabled keeps its previous
        // value and no listener changes.
        if (!HiddenDoorSettings.getInstance().isHiddenDoorEnabled()) {
            return;
        }
        doorEnabled = enable;
        if (enable) {
            if (clickListener == null) {
                createClickListener();
            }
            setOnClickListener(clickListener);
        } else {
            setOnClickListener(null);
        }
    }


    private DoorCallback callback;


    public void setCallBack(DoorCallback callback) {
        this.callback = callback;
        // Storing a callback also turns the door on, subject to the same global gate.
        setDoorEnable(true);
    }

    public interface DoorCallback {
        void onDoorTriggered();
    }

}
