/*
 * Gson-mapped wrapper holding a single "text" string.
 */
package com.pingan.smt.data;

import com.google.gson.annotations.SerializedName;

public class TextData {
    @SerializedName("text")
    public String text;
}
