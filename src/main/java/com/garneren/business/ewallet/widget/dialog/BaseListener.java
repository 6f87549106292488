/*
 * Gives the dialog callback classes a common base type that Android can place in a Bundle as a
 * Parcelable. It writes nothing and its Parcel constructor reads nothing, so a parceled instance
 * carries no fields. CREATOR rebuilds a plain BaseListener.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseListener implements Parcelable {

    public BaseListener() {

    }

    public BaseListener(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<BaseListener> CREATOR = new Creator<BaseListener
            >() {
        @Override
        public BaseListener createFromParcel(Parcel source) {
            return new BaseListener(source);
        }

        @Override
        public BaseListener[] newArray(int size) {
            return new BaseListener[size];
        }
    };
}
