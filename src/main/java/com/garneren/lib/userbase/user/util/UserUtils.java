/*
 * Static helpers for user screens. They read text from assets or raw resources, show one shared
 * loading dialog, and check or format phone numbers, SMS codes and passwords. showLoading and
 * dismissLoading share two static fields, and dismissLoading clears both, so the next show builds
 * a new dialog.
 */
package com.garneren.lib.userbase.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.garneren.lib.base.util.ToastUtils;

import com.garneren.lib.widget.dialog.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class UserUtils {
    /**
     * Held weakly so a finished activity can still be garbage-collected while this class keeps the
     * reference.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * The single dialog shared by every caller. It belongs to the activity in activityRef.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Reads an asset line by line. On an IOException it returns whatever was read before the
     * error, which may be the empty string.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a file "a\nb" comes back as "ab".
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    /**
     * Unlike readAssetText, any exception here discards partial text and returns the empty string.
     */
    public static String readRawResourceText(Context context, int resId) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(resId));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            // The finally block still closes the reader after this return.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * Reuses the current dialog only when called with the same activity instance, updating its
     * text. Any other activity gets a new weak reference and a new dialog.
     */
    public static void showLoading(Activity activity, String content){
        // Compares by identity, so a recreated activity counts as a different one.
        if (activityRef != null && activityRef.get() == activity) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity, content);
            } else {
                loadingDialog.setContent(content);
            }
        } else {
            activityRef = new WeakReference<>(activity);
            loadingDialog = new LoadingDialog(activityRef.get(), content);
        }
        // Text visibility is set on every call, whichever branch built or reused the dialog.
        loadingDialog.setTextVisible(true);
        loadingDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, then clears both fields either way.
     */
    public static void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (activityRef != null) {
            activityRef = null;
        }
    }

    public static void toastMsg(String msg) {
        ToastUtils.toastMsg(msg);
    }

    public static boolean isEmpty(CharSequence text) {
        // True for null, "", or whitespace only: "  " trims to "" and gives true.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
    }

    /**
     * "13800001111" shows as "138 0000 1111"; anything that is not 11 digits stays as it is.
     */
    public static String formatPhoneNumber(String phone) {
        // null comes back as null. The pattern must match the whole string, so "+8613800001111" or
        // "138-0000-1111" is returned unchanged.
        if (phone == null || !phone.matches("[0-9]{11}")) {
            return phone;
        }
        // Splits at indexes 3 and 7 into groups of 3, 4 and 4 digits.
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * An SMS code is 6 digits.
     */
    public static boolean isVerifyCode(String code) {
        // Exactly six ASCII digits: "12345" and "1234567" both give false, and null gives false.
        return code != null && code.matches("[0-9]{6}");
    }

    /**
     * Passwords may hold letters, digits and the visible ASCII symbols, no spaces.
     */
    public static boolean isPasswordChars(String text) {
        // The star also admits the empty string. The range 0x21 to 0x7E leaves out space (0x20).
        return text != null && text.matches("[\\x21-\\x7E]*");
    }

    /**
     * 8 to 16 allowed characters with at least one letter and one digit.
     */
    public static boolean isValidPassword(String password) {
        // "abc12345" passes: 8 characters, a letter and a digit. "abcdefgh" fails because it has
        // no digit.
        return password != null && password.matches("[\\x21-\\x7E]{8,16}")
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }
}
