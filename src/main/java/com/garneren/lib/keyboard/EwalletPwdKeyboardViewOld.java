/*
 * A 12-cell password keypad that passes each digit to a native store together with a check flag.
 * The length limit comes from the native totalLength, and the password is never read back in Java.
 * Entering the last digit switches canEnter off and reports a full length. After finishDelayTime
 * it switches input back on and reports length 0. Deletes and clears report the native current and
 * total lengths to the PasswordListener.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.garneren.business.ewallet.R;

import java.util.ArrayList;

public class EwalletPwdKeyboardViewOld extends FrameLayout {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private Context context;
    private GridView gridView;
    private View layoutHide;
    private PasswordListener pwdBoardListener;
    private ArrayList<String> valueList = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean canEnter = true;
    /**
     * Milliseconds that input stays paused after the last digit, used as the postDelayed delay.
     */
    private int finishDelayTime = 500; //输入最后一位后恢复输入的延时
    /**
     * 传给native层的密码校验开关
     */
    private boolean needInvalidatePwdCheck = true;
    View imgHide;
    View imgPwd;

    public EwalletPwdKeyboardViewOld(Context context) {
        this(context, null);
    }

    public EwalletPwdKeyboardViewOld(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Loaded first because clearPassword on the next line calls into it.
        System.loadLibrary("ewalletPascPay");
        //确保进入页面前做清理
        clearPassword();
        this.context = context;
        View view = inflate(context, R.layout.ewallet_layout_virtual_keyboard, null);
        view.findViewById(R.id.layoutSafe).setVisibility(VISIBLE);
        gridView = view.findViewById(R.id.gv_keybord);
        layoutHide = view.findViewById(R.id.layoutHide);
        imgHide = view.findViewById(R.id.imgHide);
        imgPwd = view.findViewById(R.id.imgPwd);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ewallet_keyborad_push_bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ewallet_keyborad_push_bottom_out);
        fillKeys();
        setupAdapter();
        imgHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation(hideAnimation);
                setVisibility(View.INVISIBLE);
            }
        });
        imgPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation(hideAnimation);
                setVisibility(View.INVISIBLE);
            }
        });
        addView(view);
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation(showAnimation);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (!canEnter) {
                    return;
                }
                String value = getValueList().get(index);
                // Indices 0..8 are "1".."9", 10 is "0", 11 deletes and 9 is ignored; e.g. index 0
                // adds "1".
                if (index < 11 && index != 9) {
                    inputDigit(value);
                } else if (index == 11) {
                    deleteLast();
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapterView, view, index, l);
                }
            }
        });
    }

    public void setNeedInvalidatePwdCheck(boolean needInvalidatePwdCheck) {
        this.needInvalidatePwdCheck = needInvalidatePwdCheck;
    }

    //输入最后一位后，延迟该时间再恢复输入
    public void setFinishDelayTime(int finishDelayTime) {
        // Negative delays become 0; the re-enable is still posted, so it runs after the current
        // tap is handled.
        this.finishDelayTime = Math.max(finishDelayTime, 0);
    }


    //是否可以输入密码
    public void setCanEnter(boolean canEnter) {
        this.canEnter = canEnter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    private Animation showAnimation;
    private Animation hideAnimation;

    public View getLayoutHide() {
        return layoutHide;
    }

    /**
     * Builds labels at list index i-1, leaving blanks at indices 9 and 11 to match the click
     * handler's checks.
     */
    private void fillKeys() {
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                valueList.add(String.valueOf(i));
            } else if (i == 10) {
                valueList.add("");
            } else if (i == 11) {
                valueList.add("0");
            } else if (i == 12) {
                valueList.add("");
            }
        }
    }

    private void setupAdapter() {
        KeyboardAdapter adapter = new KeyboardAdapter(context, valueList);
        adapter.setShowDelete(true);
        gridView.setAdapter(adapter);
    }

    public void setPwdBoardListener(PasswordListener pwdBoardListener) {
        this.pwdBoardListener = pwdBoardListener;
    }

    private void inputDigit(String value) {
        //输入最后一位时，暂停输入并延时重置
        if (currentLength() == totalLength() - 1) {
            // Switched off before the add, so any tap during the delay returns at the top of the
            // click handler.
            canEnter = false;
            nativeAddPassWord(value, needInvalidatePwdCheck);
            if (pwdBoardListener != null) {
                // Both values are totalLength; the native length is not read after this add.
                pwdBoardListener.onInsert(totalLength(), totalLength());
            }
            // 当点最后一位的时候，这里需要延时中重置变量
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Input is switched back on, and the listener is told the length is 0 out of
                    // totalLength.
                    canEnter = true;
                    if (pwdBoardListener != null) {
                        pwdBoardListener.onInsert(0, totalLength());
                    }
                }

            }, finishDelayTime);
        } else {
            nativeAddPassWord(value, needInvalidatePwdCheck);
            if (pwdBoardListener != null) {
                // The length is read from native after the add, e.g. 3 of 6 after the third digit.
                pwdBoardListener.onInsert(currentLength(), totalLength());
            }
        }

    }

    private void deleteLast() {
        nativeRemovePassWord();
        if (pwdBoardListener != null) {
            // Reports the native length after removal against totalLength.
            pwdBoardListener.onDelete(currentLength(), totalLength());
        }
    }

    public void clearPassword() {
        nativeClearPassWord();
        if (pwdBoardListener != null) {
            pwdBoardListener.onClear(currentLength(), totalLength());
        }
    }

    private native void nativeAddPassWord(String c, boolean needCheck);

    private native void nativeRemovePassWord();

    private native void nativeClearPassWord();

    private native int currentLength();

    /**
     * Capacity of the native store; only this value decides when inputDigit takes the last-digit
     * branch.
     */
    private native int totalLength();
}
