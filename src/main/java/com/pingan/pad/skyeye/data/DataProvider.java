package com.pingan.pad.skyeye.data;

import android.content.Context;

import org.json.JSONArray;

public class DataProvider {

    public static String getEmptyString(Context context){
        return "";
    }

    public static JSONArray getJsonArray(Context context){
        return null;
    }
}
