/*
 * One service entry that Gson fills from JSON, that Android passes between screens as a
 * Parcelable, and that ServiceCache stores through Java serialization. equals and hashCode key on
 * identifier and fall back to title, so list lookups and removals match services rather than
 * instances.
 */
package com.garneren.business.moreservice.all.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一项服务：图标（app 内的图片名或网址）、彩色图标、名称、点击地址、服务标识，是否显示。
 * Two items are the same service when their identifiers are equal (their titles, when neither has
 * one).
 */
public class MoreServiceItem implements Parcelable, Serializable {

    @SerializedName("icon")
    public String icon;
    @SerializedName("colorIcon")
    public String colorIcon;
    @SerializedName("title")
    public String title;
    @SerializedName("onClick")
    public String onClick;
    @SerializedName("identifier")
    public String identifier;
    /**
     * Gson keeps this initial true when the JSON has no visible field, because the class has a
     * no-argument constructor.
     */
    @SerializedName("visible")
    public boolean visible = true;

    public MoreServiceItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    protected MoreServiceItem(Parcel in) {
        icon = in.readString();
        colorIcon = in.readString();
        title = in.readString();
        onClick = in.readString();
        identifier = in.readString();
        visible = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(colorIcon);
        dest.writeString(title);
        dest.writeString(onClick);
        dest.writeString(identifier);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoreServiceItem> CREATOR = new Creator<MoreServiceItem>() {
        @Override
        public MoreServiceItem createFromParcel(Parcel in) {
            return new MoreServiceItem(in);
        }

        @Override
        public MoreServiceItem[] newArray(int size) {
            return new MoreServiceItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MoreServiceItem)) {
            return false;
        }
        MoreServiceItem other = (MoreServiceItem) o;
        // Once either side has an identifier, titles no longer count: an item with identifier "a"
        // and an item with no identifier but the same title are unequal.
        if (identifier != null || other.identifier != null) {
            return TextUtils.equals(identifier, other.identifier);
        }
        return TextUtils.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal items always hash alike; with neither
        // identifier nor title the hash is 0.
        String key = identifier != null ? identifier : title;
        return key == null ? 0 : key.hashCode();
    }
}
