/*
 * Factory singleton whose getters each return a new WebBehavior. Four of them share IntentAbility:
 * handle parses the page's JSON into Params, asks the subclass's intentFor for an Intent, starts
 * it and answers through the callback; the user-info getter returns GetUserInfoBehavior instead.
 * Params carries the fields of all four, and each ability reads only its own.
 */
package com.garneren.lib.hybrid.eh.ability;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.eh.behavior.GetUserInfoBehavior;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.util.List;

/**
 * 网页可用的通用原生能力：拨号、分享、打开文件、预览图片、获取用户信息。
 * Each hands the work to the system through an Intent and answers code 0, or -1 when the page's
 * data lacks what the ability needs or no app can take it.
 */
public class NativeAbilities {

    private static class InstanceHolder {
        private static final NativeAbilities INSTANCE = new NativeAbilities();
    }

    private NativeAbilities() {
    }

    public static NativeAbilities getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * data: {"phoneNum": "..."}; opens the dialer with the number.
     */
    public WebBehavior getCallPhoneAbility() {
        return new IntentAbility() {
            @Override
            Intent intentFor(Params params) {
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                return TextUtils.isEmpty(params.phoneNum) ? null
                        : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.phoneNum));
            }
        };
    }

    /**
     * data: {"title", "content", "url"}; shares them as text.
     */
    public WebBehavior getShareAbility() {
        return new IntentAbility() {
            @Override
            Intent intentFor(Params params) {
                StringBuilder text = new StringBuilder();
                // Non-empty parts are joined with newlines in title, content, url order: title T,
                // empty content and url u give the two lines T and u. If all three are empty the
                // result is null and the page gets -1.
                for (String part : new String[]{params.title, params.content, params.url}) {
                    if (!TextUtils.isEmpty(part)) {
                        text.append(text.length() == 0 ? "" : "\n").append(part);
                    }
                }
                if (text.length() == 0) {
                    return null;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, params.title);
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
                // The chooser makes the system show the app picker every time, titled with
                // params.title.
                return Intent.createChooser(send, params.title);
            }
        };
    }

    /**
     * data: {"url": "..."}; opens the file in an app that views it.
     */
    public WebBehavior getBrowseFileAbility() {
        return new IntentAbility() {
            @Override
            Intent intentFor(Params params) {
                return TextUtils.isEmpty(params.url) ? null
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
            }
        };
    }

    /**
     * data: {"images": ["url", ...], "index": n}; shows image n.
     */
    public WebBehavior getPreviewImagesAbility() {
        return new IntentAbility() {
            @Override
            Intent intentFor(Params params) {
                // index is 0 when the JSON omits it. With images a and b, index 1 opens b, while 2
                // or -1 is rejected. Only that one image is passed to the viewer, not the whole
                // list.
                if (params.images == null || params.index < 0 || params.index >= params.images.size()) {
                    return null;
                }
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(Uri.parse(params.images.get(params.index)), "image/*");
                return view;
            }
        };
    }

    public WebBehavior getUserInfoAbility() {
        return new GetUserInfoBehavior();
    }

    private abstract static class IntentAbility implements WebBehavior {

        /**
         * Null when the data lacks what the ability needs.
         */
        abstract Intent intentFor(Params params);

        @Override
        public void handle(Context context, String data, BehaviorCallback callBack, ApiResponse apiResponse) {
            Gson gson = new Gson();
            // An empty data string skips parsing, and JSON null parses to null; both end in the -1
            // answer. Malformed JSON makes Gson throw, which PascWebView's handleCall catches as a
            // RuntimeException and answers as a parameter error.
            Params params = TextUtils.isEmpty(data) ? null : gson.fromJson(data, Params.class);
            Intent intent = params == null ? null : intentFor(params);
            if (intent == null) {
                apiResponse.code = -1;
                apiResponse.message = "参数错误";
                callBack.onCallBack(gson.toJson(apiResponse));
                return;
            }
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK or the platform throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                // Success means only that some app was launched; code 0 goes out with whatever
                // message the passed-in ApiResponse already held.
                apiResponse.code = 0;
            } catch (ActivityNotFoundException e) {
                apiResponse.code = -1;
                apiResponse.message = "没有可打开的应用";
            }
            callBack.onCallBack(gson.toJson(apiResponse));
        }
    }

    /**
     * Gson fills fields by their SerializedName keys; missing keys leave the strings and list null
     * and index 0.
     */
    static class Params {
        @SerializedName("phoneNum")
        String phoneNum;
        @SerializedName("title")
        String title;
        @SerializedName("content")
        String content;
        @SerializedName("url")
        String url;
        @SerializedName("images")
        List<String> images;
        @SerializedName("index")
        int index;
    }
}
