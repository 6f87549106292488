/*
 * A password keypad view whose digits are held by the native library loaded in its constructor.
 * The Java code only forwards key taps and reads back the length. Taps on a 12-cell grid become
 * add-digit or delete-last, and each change is reported to a PasswordListener with the current and
 * maximum length. When the length reaches maxLength, the password and its simple-password flag are
 * read once and handed to onPasswordInput, and the native store is cleared after finishDelayTime.
 * The window is marked secure for an Activity context, two hide buttons slide the keypad out, and
 * show slides it back in.
 */
package com.garneren.lib.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.garneren.business.ewallet.R;

import java.util.ArrayList;

public class EwalletPwdKeyboardView extends FrameLayout {
    private Context context;
    private GridView gridView;
    private View layoutHide;
    private PasswordListener pwdBoardListener;
    /**
     * 密码框需要的长度
     */
    private int maxLength = 6;
    /**
     * Key labels in grid order, filled once by fillKeys and handed to the adapter; the click
     * handler looks labels up here by cell index.
     */
    private ArrayList<String> valueList = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * When false, a grid tap returns before any key is handled and before itemClickListener is
     * called.
     */
    private boolean canEnter = true;
    private int finishDelayTime = 500; //获取到密码后清理密码的延时
    View imgHide;
    View imgPwd;

    public EwalletPwdKeyboardView(Context context) {
        this(context, null);
    }

    public EwalletPwdKeyboardView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The library has to be loaded before the next call, because clearPassword goes straight
        // to a native method.
        System.loadLibrary("ewalletPascPay");
        //确保进入页面前做清理
        clearPassword();
        this.context = context;

        if (context instanceof Activity) {
            // FLAG_SECURE is set only when the context is an Activity; any other context skips
            // this step.
            setSecureWindow((Activity) context);
        }
        // Inflated without a parent and attached by addView further down, after the views it needs
        // have been looked up.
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
                // INVISIBLE rather than GONE, which is the only state show accepts for sliding the
                // keypad back in.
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
        // Posted so the slide-in starts from the message queue rather than while the constructor
        // is still running.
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
                // Index map: 0..8 give "1".."9", 10 gives "0", 11 is delete, and 9 is a blank cell
                // that does nothing. For example, tapping index 10 passes "0" to inputDigit.
                if (index < 11 && index != 9) {
                    inputDigit(value);
                } else if (index == 11) {
                    deleteLast();
                }
                // Reached for every accepted tap, including the blank cell and delete.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapterView, view, index, l);
                }
            }
        });
    }

    //延时清理密码，全部输入完毕后，延迟该时间执行密码清理
    public void setFinishDelayTime(int finishDelayTime) {
        // Negative values become 0. Even at 0 the clear is still posted, so it runs only after
        // onPasswordInput has returned.
        this.finishDelayTime = Math.max(finishDelayTime, 0);
    }


    //是否可以输入密码
    public void setCanEnter(boolean canEnter) {
        this.canEnter = canEnter;
    }

    private void setSecureWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void setMaxLength(int maxLength) {
        // Zero or negative lengths are ignored and the previous limit stays.
        if (maxLength > 0) {
            this.maxLength = maxLength;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    public void show() {
        // Acts only from INVISIBLE, the state the hide buttons leave; a GONE or already visible
        // view is left unchanged.
        if (getVisibility() == View.INVISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            startAnimation(showAnimation);
            setVisibility(View.VISIBLE);
        }
    }

    private Animation showAnimation;
    private Animation hideAnimation;

    public View getLayoutHide() {
        return layoutHide;
    }

    private void fillKeys() {
        // i runs 1..12 and the list index is i-1, so i=10 writes the blank at index 9 and i=12
        // writes the blank at index 11, which the click handler treats as delete.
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
        // The adapter gets this same list object, so the cell positions it draws match the indices
        // the click handler reads.
        KeyboardAdapter adapter = new KeyboardAdapter(context, valueList);
        adapter.setShowDelete(true);
        gridView.setAdapter(adapter);
    }

    public void setPwdBoardListener(PasswordListener pwdBoardListener) {
        this.pwdBoardListener = pwdBoardListener;
    }

    private void inputDigit(String value) {
        addDigit(value);
    }

    private void deleteLast() {
        nativeRemovePassWord();
        if (pwdBoardListener != null) {
            pwdBoardListener.onDelete(currentLength(), maxLength);
        }
    }

    public void clearPassword() {
        nativeClearPassWord();
        if (pwdBoardListener != null) {
            pwdBoardListener.onClear(currentLength(), maxLength);
        }
    }

    /**
     * Resolved in the library loaded by the constructor; the digits are stored there, and no Java
     * field holds them.
     */
    private native void nativeAddPassWord(String c);

    private native void nativeRemovePassWord();

    private native void nativeClearPassWord();

    private native String nativeGetPassword();

    private native boolean nativeIsPasswordSimple();

    private native int currentLength();


    private void addDigit(String value) {
        // A full store ignores further digits. With maxLength 6 and six digits held, a seventh tap
        // changes nothing and fires no callback.
        if (currentLength() >= maxLength) {
            return;
        }
        nativeAddPassWord(value);
        if (pwdBoardListener != null) {
            pwdBoardListener.onInsert(currentLength(), maxLength);
        }
        // Equality holds once per fill, because after that the guard above blocks digits until
        // clearPassword empties the store.
        if (currentLength() == maxLength) {
            //密码只是在这个时间获取到一次，所以这里去延后一些再清理
            final boolean isSimple = nativeIsPasswordSimple();
            final String password = nativeGetPassword();
            if (pwdBoardListener != null) {
                pwdBoardListener.onPasswordInput(password, isSimple);
            }
            //主动清理，加速密码的销毁时间
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearPassword();
                }
            }, finishDelayTime);
        }
    }
}
