/*
 * Lets a web page pick a phone contact and returns its name and number. handle first installs a
 * web callback that waits for request code 8192, then asks for READ_CONTACTS. If granted, it opens
 * the system picker with that code; if denied, it replies code -1. The picked contact's URI is
 * read through the content resolver into a ContactData, which serializes as {"name","phone"}. A
 * non-OK result, a missing URI or an empty cursor all give code -1.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class OpenContactBehavior implements WebBehavior, Serializable {


    @Override
    public void handle(final Context context, String data, final BehaviorCallback callback, final ApiResponse response) {
        //检查权限
        if (context == null || !(context instanceof Activity)) {
            // A missing or non-Activity context returns with no reply at all.
            return;
        }
        // 选择联系人返回后（请求码 8192）把联系人交给网页
        HybridManager.getInstance().setWebCallback(new WebCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (requestCode != 8192) {
                    return;
                }
                HybridManager.getInstance().setWebCallback(null);
                // The contact is read only for RESULT_OK with a result intent. A cancelled picker
                // or a null intent leaves contact null and falls into the -1 branch.
                ContactData contact = resultCode == Activity.RESULT_OK && intent != null
                        ? readContact(context, intent.getData()) : null;
                if (contact == null) {
                    response.code = -1;
                    response.message = "未选择联系人";
                    callback.onResponse(new Gson().toJson(response));
                    return;
                }
                response.data = contact;
                response.code = 0;
                callback.onResponse(new Gson().toJson(response));
            }
        });
        // The request emits one Boolean. true opens the picker; false replies -1 at once, without
        // opening the picker.
        PermissionUtils.request((Activity) context, new String[]{android.Manifest.permission.READ_CONTACTS}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    openContactPicker((Activity) context);
                } else {
                    response.code = -1;
                    response.message = "请开启权限";
                    callback.onResponse(new Gson().toJson(response));
                }
            }
        });


    }


    /**
     * 打开系统自带联系人界面，请求返回码是8192
     */
    private void openContactPicker(Activity activity) {
        // Uses the older People content URI, which matches the Contacts.People columns queried in
        // readContact.
        Uri uri = Uri.parse("content://contacts/people");
        Intent intentPick = new Intent(Intent.ACTION_PICK, uri);
        activity.startActivityForResult(intentPick, 8192);
    }

    /** The picked person's name and number, or null when the picker returned none. */
    private static ContactData readContact(Context context, Uri person) {
        if (person == null) {
            return null;
        }
        // The projection fixes column order: index 0 is the name and index 1 is the number, as
        // read below. The resolver may return a null cursor.
        Cursor cursor = context.getContentResolver().query(person,
                new String[]{Contacts.People.NAME, Contacts.People.NUMBER}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is used, and an empty cursor gives null. The finally block closes
            // the cursor on every exit, including when getString throws.
            return cursor.moveToFirst() ? new ContactData(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    static class ContactData {
        @SerializedName("name")
        String name;
        @SerializedName("phone")
        String phone;

        ContactData(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }
}
